/*
 * Queries the item table in cards.sqlite through a private BaseData initialised in the
 * constructor. As with the card queries, lists come as 20-row pages starting at index*20, each
 * paired with a count over the same filter so callers can size their paging. Name search uses a
 * LIKE substring pattern, while queryTypeOrColorAll and queryTypeOrColorCount append a
 * caller-built clause after "select * from item" and copy columns onto ItemModel by hand.
 */
package me.dordalio.xianjiandashi.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.xianjiandashi.bean.ItemModel;

public class ItemDao {

    /**
     * A new BaseData rather than BaseData.getInstance; the constructor's init call sets its path
     * and db.
     */
    private BaseData baseData = new BaseData();
    private DbUtils db;

    public ItemDao(Context context) {
        baseData.init(context);
        db = baseData.getDbUtils();
    }

    /**
     * 查询物品数量
     */
    public int queryItemAllCount() {
        int size = 0;
        List<ItemModel> item_model = null;
        try {
            // Loads every item and takes the list size; a DbException leaves size at 0.
            item_model = db.findAll(ItemModel.class);
            size = item_model.size();
        } catch (DbException e) {
            e.printStackTrace();

        }
        Log.i("queryItemAllCount", "queryItemAllCount>>" + size);
        return size;
    }

    /**
     * 查询物品首页信息
     *
     * @param index
     */
    public List<ItemModel> queryItemAll(int index) {
        List<ItemModel> item_model = null;
        try {
            // index 3 skips 60 rows and returns rows 60 to 79; null is returned if findAll throws.
            item_model = db.findAll(Selector.from(ItemModel.class)
                    .limit(20).offset(index * 20));
            return item_model;
        } catch (DbException e) {
            e.printStackTrace();

        }
        return item_model;
    }

    /**
     * 查询物品Like首页信息
     *
     * @param index
     */
    public List<ItemModel> queryItemLikeAll(String title, int index) {
        List<ItemModel> item_model = null;
        try {
            // Substring match on name: title "pill" becomes "%pill%".
            item_model = db.findAll(Selector.from(ItemModel.class)
                    .where("name", "like", "%" + title + "%")
                    .limit(20).offset(index * 20));
            return item_model;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return item_model;
    }

    //查询物品首页Like数量
    public int queryItemLikeAllCount(String title) {
        int size = 0;
        try {
            List<ItemModel> item_model = db
                    .findAll(Selector.from(ItemModel.class)
                            .where("name", "like", "%" + title + "%"));
            // Counts the same name filter as queryItemLikeAll without the page limit.
            size = item_model.size();
        } catch (DbException e) {
            e.printStackTrace();
        }
        Log.i("queryItemLikeAllCount", "queryItemLikeAllCount>>" + size);
        return size;
    }

    /**
     * 按条件分页查询物品
     *
     * @param sql   查询条件
     * @param index 页码
     */
    public List<ItemModel> queryTypeOrColorAll(String sql, int index) {
        List<ItemModel> item_model = new ArrayList<ItemModel>();
        // sql must supply its own where clause; "where type = 1" with index 2 gives "select * from
        // item where type = 1 limit 20 offset 20*2", skipping 40 rows.
        String str = "select * from item " + sql + " limit 20 offset 20*" + index;
        try {
            // 调用查询方法
            Cursor result = db.execQuery(str);
            while (result.moveToNext()) {
                ItemModel mItem = new ItemModel();
                mItem.setId(result.getInt(result.getColumnIndex("id")));
                mItem.setName(result.getString(result.getColumnIndex("name")));
                mItem.setIcon(result.getString(result.getColumnIndex("icon")));
                // description is copied only when non-null, leaving the model's default otherwise.
                if (result.getString(result.getColumnIndex("description")) != null) {
                    mItem.setDescription(result.getString(result.getColumnIndex("description")));
                }
                mItem.setEffect(result.getString(result
                        .getColumnIndex("effect")));
                mItem.setSource(result.getString(result.getColumnIndex("source")));
                mItem.setType(result.getInt(result.getColumnIndex("type")));
                mItem.setColor(result.getInt(result.getColumnIndex("color")));
                mItem.setRank(result.getInt(result.getColumnIndex("rank")));
                item_model.add(mItem);
            }
            result.close();
            return item_model;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return item_model;
    }

    /**
     * 按条件查询物品数量
     *
     * @param sql 查询条件
     */
    public int queryTypeOrColorCount(String sql) {
        int size = 0;
        String str = "select * from item " + sql;
        try {
            // 调用查询方法
            Cursor result = db.execQuery(str);
            // getCount gives the number of matching rows without building models; on a DbException
            // size stays 0.
            size = result.getCount();
            result.close();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return size;
    }


}
