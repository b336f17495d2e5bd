/*
 * Reads rows of the love table through a DbUtils handle that the constructor obtains from
 * BaseData. findAll relies on the library's own entity mapping. searchLove and findCursors instead
 * build SQL text, run it and copy each cursor row into a Love_Model by column name. Both of those
 * share one filter on a caller-named column, card id and type, and can group rows by scene.
 */
package me.dordalio.xianjiandashi.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.bean.Love_Model;

public class LoveDao {

	private BaseData baseData = null;
	private DbUtils db;

	/**
	 * BaseData must be initialised with the context before getDbUtils is read, so that db is ready
	 * before any query method runs.
	 */
	public LoveDao(Context context) {
		baseData = new BaseData();
		baseData.init(context);
		db = baseData.getDbUtils();
	}

	/**
	 * Returns null rather than an empty list when the library throws; the error is only printed
	 * and logged.
	 */
	public List<Love_Model> findAll() {
		List<Love_Model> list = null;

		try {
			list = db.findAll(Love_Model.class);
		} catch (DbException e) {
			e.printStackTrace();
			Log.i("DBSql", e.getMessage());
		}
		return list;
	}
	/**
	 * 
	 * @param cardId
	 * @param classify
	 * @param isDistinct 是否分组
	 * @param searchText
	 * @param suitable_type
	 * @return
	 */
	public List<Love_Model> searchLove(Serializable cardId, int classify,
			boolean isDistinct, String searchText,String suitable_type) {
		// Starts empty, so a failed query returns an empty list rather than null.
		List<Love_Model> list = new ArrayList<Love_Model>();
		// suitable_type is spliced in as a column name and only rows where that column is above
		// zero pass. cardId and classify go in as text, and searchText is the single bound
		// parameter.
		String sql = "SELECT * FROM love WHERE   "+suitable_type+" >0 and card_id=" + cardId
				+ " and type=" + classify+" and answer like ?";
		Cursor cursor;
		try{ 
			// When grouping, one row per scene is kept, ordered by id; the clause is appended to
			// the WHERE text before the query runs.
			if(isDistinct)
				sql+=" group by scene order by id";
				// Runs whether or not the clause was appended, despite the indentation. The search
				// text is wrapped in wildcards, so "sword" becomes "%sword%" and matches any
				// answer containing it.
				cursor =  db.execQuery(new SqlInfo(sql, "%" + searchText + "%"));
			while (cursor.moveToNext()) {
				Love_Model bean = new Love_Model();
				// Columns are looked up by name, so the result must expose id, card_id, scene,
				// answer, displayorder, type, score_man and score_female.
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
				bean.setScene(cursor.getString(cursor.getColumnIndex("scene")));
				bean.setAnswer(cursor.getString(cursor
						.getColumnIndex("answer")));
				bean.setDisplayOrder(cursor.getInt(cursor
						.getColumnIndex("displayorder")));
				bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				bean.setScoreMan(cursor.getInt(cursor
						.getColumnIndex("score_man")));
				bean.setScoreFemale(cursor.getInt(cursor
						.getColumnIndex("score_female")));
				list.add(bean);
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Logs the final SQL, including any group clause, whether the query succeeded or not.
		Log.i("huangdb", sql);
		return list;
	}
	/**
	 * 
	 * @param cardId
	 * @param classify
	 * @param isDistinct 是否分组
	 * @param suitable_type
	 * @return
	 */
	public List<Love_Model> findCursors(Serializable cardId, int classify,
			boolean isDistinct,String suitable_type) {
		// Same filter as searchLove but without the answer match, so every row for the card, type
		// and column passes.
		List<Love_Model> list = new ArrayList<Love_Model>();
		String sql = "SELECT * FROM love WHERE "+suitable_type+" > 0 and card_id=" + cardId
				+ " and type=" + classify;
		Cursor cursor;
		try{ 
			if(isDistinct)
				sql+=" group by scene order by id";
				// Executed with no bound arguments, since every value is already part of the SQL
				// text.
				cursor =  db.execQuery(sql);
			while (cursor.moveToNext()) {
				Love_Model bean = new Love_Model();
				bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				bean.setCardId(cursor.getInt(cursor.getColumnIndex("card_id")));
				bean.setScene(cursor.getString(cursor.getColumnIndex("scene")));
				bean.setAnswer(cursor.getString(cursor
						.getColumnIndex("answer")));
				bean.setDisplayOrder(cursor.getInt(cursor
						.getColumnIndex("displayorder")));
				bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				bean.setScoreMan(cursor.getInt(cursor
						.getColumnIndex("score_man")));
				bean.setScoreFemale(cursor.getInt(cursor
						.getColumnIndex("score_female")));
				list.add(bean);
			}
			cursor.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		Log.i("huangdb", sql);
		return list;
	}
}
