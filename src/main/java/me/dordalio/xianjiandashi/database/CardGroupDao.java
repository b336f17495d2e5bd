/*
 * Reads card_group rows through its own BaseData, initialised in the constructor, so it opens the
 * same database file but does not use the object from BaseData.getInstance. queryCardGroup maps
 * raw cursor columns by hand, findGroups lets xUtils map rows to CardGroup, and findDbModel
 * fetches only the card_id column.
 */
package me.dordalio.xianjiandashi.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.bean.CardGroup;

public class CardGroupDao {

    private DbUtils db;
    private BaseData baseData = new BaseData();

    public CardGroupDao(Context context) {
        baseData.init(context);
        db = baseData.getDbUtils();
    }

    public List<CardGroup> queryCardGroup(int cardId, int item_id) {
        List<CardGroup> list = new ArrayList<CardGroup>();
        // Selects by item_id alone; item_id 5 gives "select * from card_group b where
        // b.item_id=5".
        String sql = "select * from card_group  b where b.item_id="+item_id;
        try {
            // 调用查询方法
            Cursor result = db.execQuery(sql);
            while (result.moveToNext()) {
                CardGroup cg = new CardGroup();
                cg.setId(result.getInt(result.getColumnIndex("id")));
                cg.setItemId(result.getInt(result.getColumnIndex("item_id")));
                cg.setCardId(result.getInt(result.getColumnIndex("card_id")));
                cg.setName(result.getString(result.getColumnIndex("name")));
                cg.setDescription(result.getString(result.getColumnIndex("description")));
                list.add(cg);
            }
            result.close();
        } catch (DbException e) {
            e.printStackTrace();
            // On error the rows read so far are still returned, and the SQL is logged either way.
            Log.i("qiangdb", "sql:" + e.getMessage());
            System.out.println(e.getMessage());
        }
        Log.i("qiangdb", "sql:" + sql);
        return list;
    }

    public List<CardGroup> findGroups(int item_id) {
        List<CardGroup> list = new ArrayList<CardGroup>();
        try {
            // If findAll throws, the empty list created above is returned instead.
            list = db.findAll(Selector.from(CardGroup.class).where("item_id", "=", item_id));
            Log.i("One", list + "sbsbbs");
        } catch (DbException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
        return list;
    }


    public List<DbModel> findDbModel(int item_id) {
        List<DbModel> dbModels = null;
        try {
            // Each DbModel holds only card_id; the result is null when the query fails.
            dbModels = db.findDbModelAll(Selector.from(CardGroup.class).where("item_id", "=", item_id).select("card_id"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dbModels;
    }


}
