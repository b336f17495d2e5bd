/*
 * Wraps an xUtils DbUtils handle on cards.sqlite in the app's files directory and runs card
 * queries against it. init must run before any query, because it sets path and creates db;
 * getInstance hands out one shared object, while the DAO classes build their own and call init on
 * it. Most queries come in pairs: a page method returning up to 20 CardsModel rows starting at row
 * index*20, and a count method running the same filter with no limit, so callers can tell how many
 * pages exist. The raw-SQL variants append a caller-built clause after the table name and copy
 * cursor columns onto CardsModel by hand.
 */
package me.dordalio.xianjiandashi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.bean.CardGroup;
import me.dordalio.xianjiandashi.bean.CardsModel;

public class BaseData {
	/**
	 * Null until init runs, and every query method dereferences it, so calling a query before init
	 * fails.
	 */
	private DbUtils db;
	private static BaseData instance;
	/**
	 * Default directory that init overwrites; exe_Sql opens the file at path plus "cards.sqlite",
	 * so path must match the directory that init gave DbUtils.
	 */
	private String path = "/data/data/me.dordalio.xianjiandashi.activity/files/XianJian/";

	/**
	 * Creates the shared object on first call without locking; the object still needs init before
	 * use.
	 */
	public static BaseData getInstance() {
		if (instance == null) {
			instance = new BaseData();
		}
		return instance;
	}

	/**
	 * Exposes the handle so the DAO classes can run their own queries on the same database file.
	 */
	public DbUtils getDbUtils() {
		return db;
	}

	public void init(Context context) {
		// The trailing slash matters because exe_Sql joins path and the file name with no
		// separator.
		path = context.getFilesDir() + "/XianJian/";
		// Opens, or creates, cards.sqlite in the directory just computed.
		db = DbUtils
				.create(context, path, "cards.sqlite");
		// Lets xUtils wrap its own write operations in transactions; debug mode makes it log the
		// SQL it runs.
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * @return 执行失败时为 false
	 */
	public boolean exe_Sql(String sql) {

		// Opens a separate SQLiteDatabase on the same file instead of going through db, runs the
		// single statement, then closes it; any exception, from a bad statement to a missing file,
		// is reported only as false.
		try {
			SQLiteDatabase database = SQLiteDatabase.openDatabase(
					path + "cards.sqlite", null,
					SQLiteDatabase.OPEN_READWRITE);
			database.execSQL(sql);
			database.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
	
	/**
	 * 查询卡牌首页
	 * @param index
	 */
	public List<CardsModel> queryCardsAll(int index) {

		try {
			// Pages are 20 rows wide: index 0 returns rows 0 to 19, index 2 skips 40 rows and
			// returns rows 40 to 59.
			List<CardsModel> item_model = db.findAll(Selector.from(
					CardsModel.class).limit(20).offset(index*20));
			if (item_model != null) {

				// Callers must treat null as "no data", because both the error path and a null
				// result from findAll return null.
				return item_model;
			}
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		return null;

	}
		//查询卡牌首页数量
		public int queryCardsAllCount() {
			// The count comes from loading every card and taking the list size; a DbException
			// leaves it at 0.
			int size = 0;
			try {
				List<CardsModel> item_model = db
						.findAll(Selector.from(CardsModel.class));
				 size = item_model.size();
			} catch (DbException e) {
				e.printStackTrace();
				return size;
		
			}
			return size;

		}
	
	/**
	 * 查询卡牌首页
	 */
	public List<CardsModel> lookupAll() {

		// Same unfiltered query as the count method, but the whole list is returned, or null on
		// error.
		try {
			List<CardsModel> item_model = db.findAll(Selector.from(
					CardsModel.class));
			return item_model;
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}

	}


		/** 查询卡牌Love首页
		* @param index
		*/
		public List<CardsModel> queryLoveCardsAll(int index) {
		List<CardsModel> item_model = null;
		try {
		// Only rows whose love column equals 1; item_model is still null if findAll throws, so
		// null is returned on error.
		item_model = db.findAll(Selector.from(CardsModel.class).where(" love "," = ", 1).limit(20).offset(index*20));
		return item_model;
		} catch (DbException e) {
		e.printStackTrace();
		return item_model;
		}

		}
	// 查询卡牌Love首页数量
		public int queryLoveCardsAllCount() {
			int size = 0;
			try {
				List<CardsModel> item_model = db
						.findAll(Selector.from(CardsModel.class).where(" love "," = ", 1));
				// Counts the same love = 1 rows as queryLoveCardsAll, without the page limit.
				size = item_model.size();
			} catch (DbException e) {
				e.printStackTrace();
				return size;

			}
			return size;

		}
		
		/** 查询卡牌Love首页
		* @param index
		*/
		public List<CardsModel> queryLoveLikeCardsAll(String title, int index) {
		List<CardsModel> item_model = null;
		try {
		// Adds a substring match on Title to the love filter: title "sword" becomes the pattern
		// "%sword%".
		item_model = db.findAll(Selector.from(CardsModel.class).where(" love "," = ",1).and("Title", "like", "%" + title + "%")
				.limit(20).offset(index*20));
		return item_model;
		} catch (DbException e) {
		e.printStackTrace();
		return item_model;
		}
		}
		
		//查询卡牌首页Like数量
		public int queryLoveLikeCardsAllCount(String title) {
			int size = 0;
			try {
				List<CardsModel> item_model = db
						.findAll(Selector.from(CardsModel.class).where(" love "," = ",1).and("Title", "like", "%" + title + "%"));
				size = item_model.size();
			} catch (DbException e) {
				e.printStackTrace();
				return size;

			}
			
			return size;

		}

		
		
		
		
	/** 查询卡牌Like首页
	* @param index
	*/
	public List<CardsModel> queryCardsLikeAll(String title, int index) {
	List<CardsModel> item_model = null;
	try {

	// Title substring search across all cards, with no love filter.
	item_model = db.findAll(Selector.from(CardsModel.class).where("Title", "like", "%" + title + "%")
			.limit(20).offset(index*20));
	return item_model;
	} catch (DbException e) {
	e.printStackTrace();
	return item_model;
	}

	}
				
	//查询卡牌Like首页数量
	public int queryCardsLikeAllCount(String title) {
		int size = 0;
		try {
			List<CardsModel> item_model = db
					.findAll(Selector.from(CardsModel.class).where("Title", "like", "%" + title + "%"));
			 // Total for queryCardsLikeAll's filter, used to know how many 20-row pages exist.
			 size = item_model.size();
		} catch (DbException e) {
			e.printStackTrace();
			return size;
	
		}
		return size;

	}
	/**
	 * 查询多属性卡牌
	 *
	 * @param index
	 */
	public List<CardsModel> queryTypeAll(String title, int index) {
		List<CardsModel> item_model = new ArrayList<CardsModel>();
		// title is a SQL fragment placed straight after the table name, so it must carry its own
		// where clause; with "where Class = 2" and index 1 the statement ends "where Class = 2
		// limit 20 offset 20*1", which SQLite evaluates to offset 20.
		String sql = "select * from cards " + title+" limit 20 offset 20*"+index;
		try {
			// 调用查询方法
			Cursor result = db.execQuery(sql);
			while (result.moveToNext()) {
				CardsModel mItem = new CardsModel();
				mItem.setId(result.getInt(result.getColumnIndex("id")));
				// The Class column is stored through setType, not through a setter named after the
				// column.
				mItem.setType(result.getInt(result.getColumnIndex("Class")));
				mItem.setClass2(result.getInt(result.getColumnIndex("Class2")));
				mItem.setColor(result.getInt(result.getColumnIndex("Color")));
				mItem.setTitle(result.getString(result.getColumnIndex("Title")));
				mItem.setKeywords(result.getString(result
						.getColumnIndex("keywords")));
				// Description is copied only when the column is non-null, so a null column leaves
				// the model's default value.
				if (result.getString(result.getColumnIndex("Description")) != null) {
					mItem.setDescription(result.getString(result
							.getColumnIndex("Description")));
				}
				mItem.setPinyin(result.getString(result.getColumnIndex("pinyin")));
				mItem.setIcon(result.getString(result.getColumnIndex("Icon")));
				mItem.setCover(result.getString(result.getColumnIndex("Cover")));
				mItem.setShadow(result.getString(result.getColumnIndex("Shadow")));
				mItem.setDexValue(result.getInt(result.getColumnIndex("DexValue")));
				mItem.setMaxHealth(result.getInt(result
						.getColumnIndex("maxHealth")));
				mItem.setAtnValue(result.getInt(result.getColumnIndex("AtnValue")));
				mItem.setMagValue(result.getInt(result.getColumnIndex("MagValue")));
				mItem.setAcValue(result.getInt(result.getColumnIndex("AcValue")));
				mItem.setSource(result.getString(result.getColumnIndex("Source")));
				mItem.setSourceUrl(result.getString(result
						.getColumnIndex("SourceUrl")));
				mItem.setInitiativeSkill(result.getInt(result
						.getColumnIndex("InitiativeSkill")));
				mItem.setPassiveSkill(result.getInt(result
						.getColumnIndex("PassiveSkill")));
				// love is read as an integer here, while the count methods parse it from text.
				mItem.setLove(result.getInt(result.getColumnIndex("love")));

				item_model.add(mItem);
			}
			result.close();
			return item_model;
		} catch (DbException e) {
			e.printStackTrace();
			return item_model;
		}
	}


	/**
	 * 查询多属性卡牌数量
	 */
	public int queryTypeCount(String title) {
		List<CardsModel> item_model = new ArrayList<CardsModel>();
		// Builds a full model for every matching row and returns only how many there are;
		// queryNewColorCount gets the same number from Cursor.getCount.
		String sql = "select * from cards " + title;
		try {
			// 调用查询方法
			Cursor result = db.execQuery(sql);
			while (result.moveToNext()) {
				CardsModel mItem = new CardsModel();
				mItem.setId(result.getInt(result.getColumnIndex("id")));
				mItem.setType(result.getInt(result.getColumnIndex("Class")));
				mItem.setClass2(result.getInt(result.getColumnIndex("Class2")));
				mItem.setColor(result.getInt(result.getColumnIndex("Color")));
				mItem.setTitle(result.getString(result.getColumnIndex("Title")));
				mItem.setKeywords(result.getString(result
						.getColumnIndex("keywords")));
				if (result.getString(result.getColumnIndex("Description")) != null) {
					mItem.setDescription(result.getString(result
							.getColumnIndex("Description")));
				}
				mItem.setPinyin(result.getString(result.getColumnIndex("pinyin")));
				mItem.setIcon(result.getString(result.getColumnIndex("Icon")));
				mItem.setCover(result.getString(result.getColumnIndex("Cover")));
				mItem.setShadow(result.getString(result.getColumnIndex("Shadow")));
				mItem.setDexValue(result.getInt(result.getColumnIndex("DexValue")));
				mItem.setMaxHealth(result.getInt(result
						.getColumnIndex("maxHealth")));
				mItem.setAtnValue(result.getInt(result.getColumnIndex("AtnValue")));
				mItem.setMagValue(result.getInt(result.getColumnIndex("MagValue")));
				mItem.setAcValue(result.getInt(result.getColumnIndex("AcValue")));
				mItem.setSource(result.getString(result.getColumnIndex("Source")));
				mItem.setSourceUrl(result.getString(result
						.getColumnIndex("SourceUrl")));
				mItem.setInitiativeSkill(result.getInt(result
						.getColumnIndex("InitiativeSkill")));
				mItem.setPassiveSkill(result.getInt(result
						.getColumnIndex("PassiveSkill")));
				// love is read as text and parsed with Integer.valueOf, so the column must hold
				// digits; only DbException is caught below.
				mItem.setLove(Integer.valueOf(result.getString(result.getColumnIndex("love"))));
				
				
				item_model.add(mItem);
				Log.i("tag", "====" +item_model.toString());
			}
			result.close();
		} catch (DbException e) {
			e.printStackTrace();

		}
		// Returns the rows collected before any DbException, or 0 if the query failed at once.
		return item_model.size();
	}
		/**
		 * 查询收藏的多属性卡牌
		 *
		 * @param index
		 */
		public List<CardsModel> queryLoveColorAll(String title, int index) {
		List<CardsModel> item_model = new ArrayList<CardsModel>();
		// Appends "and love = 1", so title must already contain a where clause; "where Color = 3"
		// with index 0 gives "select * from cards where Color = 3 and love = 1 limit 20 offset
		// 20*0".
		String sql = "select * from cards " + title+" and love = 1 limit 20 offset 20*"+index;
		try {
		// 调用查询方法
		Cursor result = db.execQuery(sql);
		while (result.moveToNext()) {
		CardsModel mItem = new CardsModel();
		mItem.setId(result.getInt(result.getColumnIndex("id")));
		mItem.setType(result.getInt(result.getColumnIndex("Class")));
		mItem.setClass2(result.getInt(result.getColumnIndex("Class2")));
		mItem.setColor(result.getInt(result.getColumnIndex("Color")));
		mItem.setTitle(result.getString(result.getColumnIndex("Title")));
		mItem.setKeywords(result.getString(result
				.getColumnIndex("keywords")));
		if (result.getString(result.getColumnIndex("Description")) != null) {
			mItem.setDescription(result.getString(result
					.getColumnIndex("Description")));
		}
		mItem.setPinyin(result.getString(result.getColumnIndex("pinyin")));
		mItem.setIcon(result.getString(result.getColumnIndex("Icon")));
		mItem.setCover(result.getString(result.getColumnIndex("Cover")));
		mItem.setShadow(result.getString(result.getColumnIndex("Shadow")));
		mItem.setDexValue(result.getInt(result.getColumnIndex("DexValue")));
		mItem.setMaxHealth(result.getInt(result
				.getColumnIndex("maxHealth")));
		mItem.setAtnValue(result.getInt(result.getColumnIndex("AtnValue")));
		mItem.setMagValue(result.getInt(result.getColumnIndex("MagValue")));
		mItem.setAcValue(result.getInt(result.getColumnIndex("AcValue")));
		mItem.setSource(result.getString(result.getColumnIndex("Source")));
		mItem.setSourceUrl(result.getString(result
				.getColumnIndex("SourceUrl")));
		mItem.setInitiativeSkill(result.getInt(result
				.getColumnIndex("InitiativeSkill")));
		mItem.setPassiveSkill(result.getInt(result
				.getColumnIndex("PassiveSkill")));
		mItem.setLove(result.getInt(result.getColumnIndex("love")));

		item_model.add(mItem);
		}
		result.close();
		return item_model;
		} catch (DbException e) {
		e.printStackTrace();
		return item_model;
		}
	}
		
	
	/**
	 * 查询收藏的多属性卡牌数量
	 */
	public int queryLoveColorCount(String title) {
		List<CardsModel> item_model = new ArrayList<CardsModel>();
		// Same appended love filter as queryLoveColorAll but without paging, so it counts every
		// matching row.
		String sql = "select * from cards " + title+" and love =1";
		try {
			// 调用查询方法
			Cursor result = db.execQuery(sql);
			while (result.moveToNext()) {
				CardsModel mItem = new CardsModel();
				mItem.setId(result.getInt(result.getColumnIndex("id")));
				mItem.setType(result.getInt(result.getColumnIndex("Class")));
				mItem.setClass2(result.getInt(result.getColumnIndex("Class2")));
				mItem.setColor(result.getInt(result.getColumnIndex("Color")));
				mItem.setTitle(result.getString(result.getColumnIndex("Title")));
				mItem.setKeywords(result.getString(result
						.getColumnIndex("keywords")));
				if (result.getString(result.getColumnIndex("Description")) != null) {
					mItem.setDescription(result.getString(result
							.getColumnIndex("Description")));
				}
				mItem.setPinyin(result.getString(result.getColumnIndex("pinyin")));
				mItem.setIcon(result.getString(result.getColumnIndex("Icon")));
				mItem.setCover(result.getString(result.getColumnIndex("Cover")));
				mItem.setShadow(result.getString(result.getColumnIndex("Shadow")));
				mItem.setDexValue(result.getInt(result.getColumnIndex("DexValue")));
				mItem.setMaxHealth(result.getInt(result
						.getColumnIndex("maxHealth")));
				mItem.setAtnValue(result.getInt(result.getColumnIndex("AtnValue")));
				mItem.setMagValue(result.getInt(result.getColumnIndex("MagValue")));
				mItem.setAcValue(result.getInt(result.getColumnIndex("AcValue")));
				mItem.setSource(result.getString(result.getColumnIndex("Source")));
				mItem.setSourceUrl(result.getString(result
						.getColumnIndex("SourceUrl")));
				mItem.setInitiativeSkill(result.getInt(result
						.getColumnIndex("InitiativeSkill")));
				mItem.setPassiveSkill(result.getInt(result
						.getColumnIndex("PassiveSkill")));
				mItem.setLove(Integer.valueOf(result.getString(result.getColumnIndex("love"))));
				
				
				item_model.add(mItem);
			}
			result.close();
		} catch (DbException e) {
			e.printStackTrace();

		}
		return item_model.size();
	}	
	/**
	 * 按条件分页查询卡牌
	 * 
	 * @param sql
	 *            查询条件
	 * @param index
	 */
	public List<CardsModel> queryNewColorAll(String sql, int index) {
		List<CardsModel> item_model = new ArrayList<CardsModel>();
		// Same scheme as queryTypeAll: sql is the clause after the table name, then a 20-row page
		// at offset 20*index.
		String  str = "select * from cards " + sql+" limit 20 offset 20*"+index;

		try {
			// 调用查询方法
			Cursor result = db.execQuery(str);
			while (result.moveToNext()) {
				CardsModel mItem = new CardsModel();
				mItem.setId(result.getInt(result.getColumnIndex("id")));
				mItem.setType(result.getInt(result.getColumnIndex("Class")));
				mItem.setClass2(result.getInt(result.getColumnIndex("Class2")));
				mItem.setColor(result.getInt(result.getColumnIndex("Color")));
				mItem.setTitle(result.getString(result.getColumnIndex("Title")));
				mItem.setKeywords(result.getString(result
						.getColumnIndex("keywords")));
				if (result.getString(result.getColumnIndex("Description")) != null) {
					mItem.setDescription(result.getString(result
							.getColumnIndex("Description")));
				}
				mItem.setPinyin(result.getString(result.getColumnIndex("pinyin")));
				mItem.setIcon(result.getString(result.getColumnIndex("Icon")));
				mItem.setCover(result.getString(result.getColumnIndex("Cover")));
				mItem.setShadow(result.getString(result.getColumnIndex("Shadow")));
				mItem.setDexValue(result.getInt(result.getColumnIndex("DexValue")));
				mItem.setMaxHealth(result.getInt(result
						.getColumnIndex("maxHealth")));
				mItem.setAtnValue(result.getInt(result.getColumnIndex("AtnValue")));
				mItem.setMagValue(result.getInt(result.getColumnIndex("MagValue")));
				mItem.setAcValue(result.getInt(result.getColumnIndex("AcValue")));
				mItem.setSource(result.getString(result.getColumnIndex("Source")));
				mItem.setSourceUrl(result.getString(result
						.getColumnIndex("SourceUrl")));
				mItem.setInitiativeSkill(result.getInt(result
						.getColumnIndex("InitiativeSkill")));
				mItem.setPassiveSkill(result.getInt(result
						.getColumnIndex("PassiveSkill")));
				mItem.setLove(result.getInt(result.getColumnIndex("love")));
				
				
				item_model.add(mItem);
			}
			result.close();
			return item_model;
		} catch (DbException e) {
			e.printStackTrace();
			return item_model;
		}

	}
	/**
	 * 按条件查询卡牌数量
	 * 
	 * @param sql
	 *            查询条件
	 */
	public int queryNewColorCount(String sql) {
		String  str = "select * from cards " + sql;
		try {
			Cursor result = db.execQuery(str);
			// getCount reports the row total without building models; a DbException falls through
			// to return 0.
			int count = result.getCount();
			result.close();
			if (count>0) {
				return count;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return 0;

	}
	
	
	
	/** 查询卡牌Like首页
	* @param index
	*/
	public List<CardsModel> queryNewLikeCardsAll(String title, int index) {
	List<CardsModel> item_model = null;
	try {
	// Matches title in either Title or pinyin, so a search typed in pinyin letters also finds
	// cards; there is no love filter.
	item_model = db.findAll(Selector.from(CardsModel.class)
			.where("Title", "like", "%" + title + "%")
			.or("pinyin", "like", "%" + title + "%")
			.limit(20).offset(index*20));
	return item_model;
	} catch (DbException e) {
	e.printStackTrace();
	return item_model;
	}

	}
		
	//查询卡牌首页Like数量
	public int queryNewLikeCardsAllCount(String title) {
		int size = 0;
		try {
			// Same Title-or-pinyin filter as queryNewLikeCardsAll, counted without the page limit.
			List<CardsModel> item_model = db
					.findAll(Selector.from(CardsModel.class)
							.where("Title", "like", "%" + title + "%")
							.or("pinyin", "like", "%" + title + "%"));
			size = item_model.size();
		} catch (DbException e) {
			e.printStackTrace();
			return size;
	
		}
		
		return size;

	}
	/**
	 * 查询卡牌组
	 * @param indexs
	 */
	public List<CardsModel> queryitemToCardsAll(int[] indexs){
		List<CardsModel> item_model = null;
		try {
			// Fetches every card whose id is in indexs; SQL does not promise the rows come back in
			// the order of indexs, and a repeated id still matches its row once.
			item_model = db.findAll(Selector.from(CardsModel.class).where("id", "in", indexs));
			return item_model;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return item_model;
		
	}

	/**
	 * 查询卡牌在阵容中的羁绊：card_group 中该卡、伙伴 (item_id) 在阵容里的行
	 * @param cardId 卡牌
	 * @param cardIds 阵容所有卡牌
	 */
	public List<CardGroup> queryCardGroup(int cardId, int[] cardIds) {
		try {
			// Rows whose card_id is cardId and whose item_id is one of cardIds; on a DbException
			// an empty list, not null, is returned.
			return db.findAll(Selector.from(CardGroup.class).where("card_id", "=", cardId)
					.and("item_id", "in", cardIds));
		} catch (DbException e) {
			e.printStackTrace();
			return new ArrayList<CardGroup>();
		}
	}

}
