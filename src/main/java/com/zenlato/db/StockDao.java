/*
 * Opens a SQLite stock database, serves stock searches, tracks how often each stock is viewed, and
 * rebuilds the user's personal tables from a restore map. The database file is copied from a raw
 * resource only when it does not yet exist. It is then upgraded step by step from its stored
 * schema version up to CREATE_DATABASE_VERSION inside one transaction. open() must run first,
 * because every public method apart from the constructor and open() works through the db field
 * that open() sets. The three searches sort by latest_access_date and then access_num, and those
 * two columns are written by recordAccess and restoreData.
 */
package com.zenlato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import com.zenlato.model.GroupInfo;
import com.zenlato.model.ItemInfo;
import com.zenlato.model.DataItem;
import com.zenlato.model.UserMark;
import com.zenlato.model.data.AccountInfo;
import com.zenlato.stocksearch.ResourceIds;
import com.zenlato.util.StockUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StockDao
{
    /**
     * Shared by all instances and overwritten by each constructor, so it holds the directory of
     * the most recently built instance.
     */
    public static String  dbPath;
    /**
     * A stored version below this triggers the upgrade steps in openDatabase, after which the
     * stored version is set to this value.
     */
    private static final int    CREATE_DATABASE_VERSION = 39;
    public SQLiteDatabase       db;
    private final Context       context;
    /**
     * Gives recordAccess an eight-digit day number, year first, so a later day is always a larger
     * number.
     */
    private SimpleDateFormat    dateFormat  = new SimpleDateFormat("yyyyMMdd");
    /**
     * Holds whichever statement was compiled last; each helper compiles its own statement before
     * binding, so an earlier value is never reused.
     */
    private SQLiteStatement     statement;

    public StockDao(Context context)
    {
        this.context = context;
        // Environment.getDataDirectory() is normally "/data", giving
        // "/data/data/<package>/databases", the app's usual database folder.
        dbPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
                + context.getPackageName() + "/databases";
    }


    /**
     * Returns the open database, or null when copying the bundled file failed, after first running
     * any upgrade steps the stored version calls for.
     */
    private SQLiteDatabase openDatabase(File pathForDatabase, String name)
    {
        InputStream databseInputstream = null;
        FileOutputStream databaseOutputStream = null;
        try
        {
            File targetFile = new File(pathForDatabase, name);
            // The copy only happens when the file is missing, so a database already on disk keeps
            // its user data across opens.
            if (!targetFile.exists())
            {
                databseInputstream = context.getResources().openRawResource(ResourceIds.stockDbResourceId);
                targetFile.createNewFile();
                databaseOutputStream = new FileOutputStream(targetFile);
                byte[] buffer = new byte[400000];
                int count = 0;
                // Copies chunks until read() returns -1 at the end of the stream; write uses count
                // so a short last chunk writes only the bytes read.
                while ( ( count = databseInputstream.read(buffer) ) > 0) {
                    databaseOutputStream.write(buffer, 0, count);
                } 
            }
            SQLiteDatabase tmp = SQLiteDatabase.openOrCreateDatabase(new StringBuilder(String.valueOf(dbPath)).append("/stock.db").toString(), null);
            int oldDBVersion = tmp.getVersion();
            
            //升级数据库。根据原来的数据库版本来决定如何升级。
            if ( oldDBVersion < CREATE_DATABASE_VERSION ) {
                tmp.beginTransaction();
                try {
                    // Each branch runs every step a version still lacks: below 37 gets the
                    // indexes, the stock import and the mark table; 37 skips the indexes; 38 gets
                    // only the mark table. For example, a stored 38 runs only createUserMarkTable
                    // and then becomes 39.
                    if ( oldDBVersion < 37 ) {
                        tmp.execSQL("create index ngb_index_stock_code on t_stock(code);");
                        tmp.execSQL("create index ngb_index_stock_simple_name on t_stock(simple_name);");
                        this.importStocks(tmp);
                        createUserMarkTable( tmp );
                    } else if ( oldDBVersion == 37 ) {
                        this.importStocks(tmp);
                        createUserMarkTable( tmp );
                    } else if ( oldDBVersion == 38 ) {
                        createUserMarkTable( tmp );
                    }
                    
                    // The steps and the new version commit together, so an upgrade that fails
                    // part-way is rolled back whole and tried again on the next open.
                    tmp.setVersion( CREATE_DATABASE_VERSION );
                    tmp.setTransactionSuccessful();
                } finally {
                    tmp.endTransaction();
                }
            }
            return tmp; 
        } catch ( FileNotFoundException e ) {
            // FileNotFoundException extends IOException, so this catch must come first to be
            // reached; both branches end the same way.
            Log.e("Database", "File not found");
            e.printStackTrace();
            new File(pathForDatabase, name).delete();
        } catch ( IOException e ) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
            new File(pathForDatabase, name).delete();
        } finally {
            // The streams are non-null only when a copy took place; only they are closed here, and
            // the returned database stays open.
            if ( databaseOutputStream != null ) {
                try {
                    databaseOutputStream.close();
                } catch ( IOException e1 ) {
                    e1.printStackTrace();
                }
            }
            if ( databseInputstream != null ) {
                try {
                    databseInputstream.close();
                } catch ( IOException e2 ) {
                    e2.printStackTrace();
                }

            }
        }
        // Reached only after an IOException in the copy has been logged, so callers such as open()
        // can be left with a null db; the partial copy is deleted, so the next open copies again.
        return null;
    }

    /**
     * 读取raw资源文件，把各行用逗号连接后返回。
     */
    private String readRawResource(int resourceId)
    {
        StringBuffer buffer = null;
        BufferedReader reader = null;
        InputStream is = null;
        try
        {
            is = context.getResources().openRawResource(resourceId);
            reader = new BufferedReader(new InputStreamReader(is));
            buffer = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                buffer.append(",");
                buffer.append(line);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Each line was prefixed with a comma, so substring(1) drops the first one; lines "a" and
        // "b" become ",a,b" and then "a,b".
        return buffer.toString().substring(1);
    }

    /**
     * 从raw资源导入股票代码，每项格式为 市场代码_名称[_类型]。
     */
    private void importStocks(SQLiteDatabase database)
    {
        // Splitting on commas undoes the joining in readRawResource, giving one entry per resource
        // line.
        String[] rawStocks = readRawResource(ResourceIds.stockListResourceId).split(",");
        List<DataItem> dataItemList = new ArrayList<DataItem>();
        for (String rawStock : rawStocks)
        {
            // With three or more parts, parts after the third are ignored; with exactly two, the
            // type is stored as an empty string.
            String[] rawStockAtom = rawStock.split("_");
            String code = null;
            String name = null;
            String type = null;
            if ( rawStockAtom.length >= 3 ) {
                code = rawStockAtom[0];
                name = rawStockAtom[1];
                type = rawStockAtom[2];
            } else if ( rawStockAtom.length == 2 ) {
                code = rawStockAtom[0];
                name = rawStockAtom[1];
                type = "";
            }
            // The first two characters of the code are the market and the rest is the short code,
            // so "xy000001" gives market "xy" and short code "000001".
            String market = code.substring(0, 2);
            String shortCode = code.substring(2);
            String simpleName = StockUtils.toSimpleName(name);
            DataItem dataItem = new DataItem( code, shortCode, name, type, market, simpleName );
            dataItemList.add( dataItem );
        }
        insertStocks(dataItemList, database);
    }
    
    private void insertStocks( List<DataItem> items, SQLiteDatabase database ) {
        // This runs inside the upgrade transaction opened in openDatabase. The inner transaction
        // must also be marked successful, or the whole upgrade is rolled back.
        statement = database.compileStatement("insert into t_stock(_id, code, name, type, market, simple_name, latest_access_date, access_num) values (?, ?, ?, ?, ?, ?,?,?)");
        database.beginTransaction();
        for (int i = 0; i < items.size(); i++)
        {
            DataItem item = items.get(i);
            ContentValues values = new ContentValues();
            // Fields are written by getter: getCode to _id, getName to code, getTitle to name,
            // getSummary to type, getExtra to market, getRemark to simple_name. replaceStocks and
            // getStock use the same mapping.
            values.put("_id", item.getCode() );
            values.put("code", item.getName());
            values.put("name", item.getTitle() );
            values.put("type", item.getSummary() );
            values.put("market", item.getExtra() );
            values.put("simple_name", item.getRemark() );
            values.put("latest_access_date", item.getTime() );
            values.put("access_num", 0 );
            // A replace removes any row that conflicts on a unique key and inserts this one, so
            // importing over existing stocks does not abort. It also resets access_num to 0.
            database.replace( "t_stock" , "", values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * A plain create table fails if the table already exists, which would abort the upgrade
     * transaction. openDatabase calls it only for stored versions up to 38.
     */
    private static void createUserMarkTable( SQLiteDatabase database ) {
        database.execSQL("create table t_user_mark (_id integer primary key autoincrement, symbol text , content text not null, mark_time text not null );");
        database.execSQL("create index ngb_index_user_mark_time on t_user_mark(mark_time);");
    }
    private void insertMyGroups(List<GroupInfo> items)
    {
        // Ids are bound explicitly, so restored groups keep their old ids and the mygroupid values
        // in restored t_mystock rows still point at them.
        statement = db.compileStatement("insert into t_mygroup (_id, name,grouptype,g_order) values (?,?,?,?)");
        for (int i = 0; i < items.size(); i++)
        {
            GroupInfo item = items.get(i);
            statement.bindLong(1, item.getId());
            // Android's bindString throws IllegalArgumentException for null, so a null name or
            // group type ends restoreData's transaction without committing.
            statement.bindString(2, item.getName() );
            statement.bindString(3, item.getGroupType() );
            statement.bindLong(4, item.getOrder() );
            statement.execute();
        }
    }
    private void insertMyStocks(List<ItemInfo> items)
    {
        // The compiled statement is rebound and executed once per item, all inside restoreData's
        // transaction.
        statement = db.compileStatement("insert into t_mystock (_id, stocksymbol, mygroupid,s_order,name,type) values (?,?,?,?,?,?)");
        for (int i = 0; i < items.size(); i++)
        {
            ItemInfo item = items.get(i);
            statement.bindLong(1, item.getId());
            statement.bindString(2, item.getSymbol() );
            statement.bindLong(3, item.getGroupId() );
            statement.bindLong(4, item.getOrder() );
            statement.bindString(5, item.getName() );
            statement.bindString(6, item.getType() );
            statement.execute();
        }
    }
    
    private void insertUserMarks(List<UserMark> items) {
        // Bound ids override the table's autoincrement, so restored marks keep the ids they were
        // saved with.
        statement = db.compileStatement("insert into t_user_mark (_id, symbol, content, mark_time) values (?,?,?,?)");
        for (int i = 0; i < items.size(); i++)
        {
            UserMark item = items.get(i);
            statement.bindLong(1, item.getId() );
            statement.bindString(2, item.getSymbol() );
            statement.bindString(3, item.getContent() );
            statement.bindString(4, item.getMarkTime() );
            statement.execute();
        }
    }
    
    private void clearTable(String tableName)
    {
        // The table name is joined into the SQL text unescaped; the only callers pass fixed names
        // from restoreData.
        String deleteSql = "delete from " + tableName;
        db.execSQL(deleteSql);
    }
    
    private void insertShortQuotations(List<AccountInfo> items) {
        
        // Prices and changes are bound as strings, so getShortQuotations returns them exactly as
        // they were supplied.
        statement = db.compileStatement("insert into t_short_quotation (_id, symbol, stock_name, latest_price, up_down_price, up_down_rate) values (?,?,?,?,?,?)");
        for (int i = 0; i < items.size(); i++)
        {
            AccountInfo item = items.get(i);
            statement.bindLong(1, item.getId());
            statement.bindString(2, item.getSymbol());
            statement.bindString(3, item.getStockName());
            statement.bindString(4, item.getLatestPrice());
            statement.bindString(5, item.getUpDownPrice());
            statement.bindString(6, item.getUpDownRate());
            statement.execute();
        }
    }

    /**
     * 按照代码查找股票
     * 
     * @param stock
     * @return Cursor
     */
    public Cursor searchByCode(String stock)
    {
        // Matches the text anywhere in the code column; a % or _ in the input works as a wildcard.
        // At most 100 distinct rows come back, recently viewed first and then most viewed. The
        // caller receives the cursor already on its first row and must close it.
        Cursor cursor = db.query(true, "t_stock", new String[] { "_id", "code", "name", "type", "market", "simple_name", "latest_access_date" },
                "code like ?", new String[] { "%" + stock + "%" }, null, null, "latest_access_date desc, access_num desc", "100");
        if (cursor != null)
            cursor.moveToFirst();
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    public StockDao open()
    {
        File dbDirectory = new File(dbPath);
        if (!dbDirectory.exists())
            dbDirectory.mkdirs();
        // db is left null when the copy failed, and later calls through db would then throw
        // NullPointerException.
        db = openDatabase(dbDirectory, "stock.db");
        return this;
    }

    /**
     * 把传入的股票信息写入数据库，已存在的记录会被替换。
     * 
     * @param items
     */

    public void replaceStocks(List<DataItem> items) {
        // Unlike insertStocks, this starts its own transaction on db. Replacing an existing stock
        // resets its access_num to 0.
        db.beginTransaction();
        for ( int i = 0; i < items.size(); i++ ) {
            DataItem item = items.get( i );
            ContentValues values = new ContentValues();
            values.put("_id", item.getCode() );
            values.put("code", item.getName() );
            values.put("name", item.getTitle() );
            values.put("type", item.getSummary() );
            values.put("market", item.getExtra() );
            values.put("simple_name", item.getRemark() );
            values.put("latest_access_date", item.getTime() );
            values.put("access_num", 0 );
            db.replace( "t_stock", "", values );
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    /**
     * 用传入的个人用户数据更新访问记录，并重建自选股、分组、标记和行情表。
     */

    public void restoreData( Map jsonObjects ) {
        // The casts are unchecked, so a wrongly typed list fails only when its items are read. A
        // missing key gives null, whose size() call throws inside the try.
        List<GroupInfo> myGroup = ( List<GroupInfo> ) jsonObjects.get("myGroup");
        List<ItemInfo> myStocks = ( List<ItemInfo> ) jsonObjects.get("myStocks");
        List<UserMark> userMarkList = ( List<UserMark> ) jsonObjects.get("userMarks");
        List<AccountInfo> quotationList = ( List<AccountInfo>) jsonObjects.get("quoDatas");
        List<DataItem> updateStocks = ( List<DataItem> ) jsonObjects.get("updateStocks");
        try
        {
            // Any exception is caught and printed, so setTransactionSuccessful is skipped and
            // every change in this method is rolled back, including the access updates.
            db.beginTransaction();
            // Rows are matched by _id; an item whose stock is not in t_stock updates nothing and
            // raises no error.
            statement = db.compileStatement("update  t_stock set latest_access_date= ? , access_num = ?  where _id = ? ");
            for (int i = 0; i < updateStocks.size(); i++)
            {
                DataItem item = updateStocks.get(i);
                statement.bindLong(1, item.getTime());
                // getKind() is stored as access_num for the stock.
                statement.bindLong(2, item.getKind() );
                statement.bindString(3, item.getCode() );
                statement.execute();
            }
            
            // 自选股分组设置
            clearTable("t_mystock");
            // All four tables are emptied before the inserts, so the explicitly bound ids cannot
            // clash with rows already there.
            clearTable("t_mygroup");
            clearTable("t_user_mark");
            clearTable("t_short_quotation");

            insertMyGroups(myGroup);
            // 添加初始化自选股
            insertMyStocks(myStocks);
            insertUserMarks( userMarkList );
            insertShortQuotations(quotationList);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * 按照股票名字查找股票
     * 
     * @param stock
     * @return Cursor
     */
    public Cursor searchByName(String stock)
    {
        // Same filtering, ordering and 100-row limit as searchByCode, but the pattern is matched
        // against the name column.
        Cursor cursor = db.query(true, "t_stock", new String[] { "_id", "code", "name", "type", "market", "simple_name", "latest_access_date" }, "( name like ? )", new String[] { "%" + stock + "%" }, null, null, "latest_access_date desc, access_num desc", "100");
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    /**
     * 从数据库中找出股票汉字拼音前缀对应的股票代码。
     * 
     * @param pinyin
     * @return Cursor
     */
    public Cursor searchBySimpleName( String pinyin ) {
        // Only a leading % is left out, so this matches simple_name by prefix rather than anywhere
        // in the value.
        Cursor cursor = db.query(true, "t_stock", new String[] { "_id", "code", "name", "type", "market", "simple_name", "latest_access_date" }, "simple_name like ?", new String[] { pinyin + "%" }, null, null, "latest_access_date desc, access_num desc", "100");
        if ( cursor != null )
            cursor.moveToFirst();
        return cursor;
    }

    /**
     * 返回数据库中全部股票的代码、最近访问日期和访问次数。
     * 
     * @return list
     */
    public List getAllStocks()
    {
        List<DataItem> list = new ArrayList<DataItem>();
        // Reads just the key and the two access columns, the same fields restoreData writes back
        // through its updateStocks list.
        Cursor cursor = db.query("t_stock", new String[] { "_id", "latest_access_date", "access_num" }, null, null, null, null, null);
        // moveToFirst returns false on an empty table, which yields an empty list.
        if (cursor.moveToFirst())
        {
            do
            {
                list.add(new DataItem(cursor.getString(0), cursor.getLong(1), cursor.getInt(2) ) );
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
        return list;
    }

    /**
     * 此方法会根据传入的列表从数据库中删除股票代码。
     * 
     * @param items
     */
    public void deleteStocks(List<DataItem> items) {
        for ( DataItem item : items ) {
            String stockCode = item.getCode();
            // Each delete runs in its own implicit transaction, so a failure partway through
            // leaves the earlier deletes in place.
            db.delete( "t_stock", "_id = ?   ", new String[] { stockCode } ); 
        }
    }

    /**
     * 得到我的自选股列表。
     * 
     * @return
     */
    public List getMyStocks()
    {
        List<ItemInfo> list = new ArrayList<ItemInfo>();
        /*
         * 按s_order顺序查出自选股
         */
        final String MY_STOCKS = "select * from t_mystock order by s_order";
        // select * is read by column index below, so this depends on t_mystock's column order: id,
        // symbol, group id, order, name, type.
        Cursor cursor = db.rawQuery(MY_STOCKS, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
            {
                do
                {
                    ItemInfo info = new ItemInfo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
                    list.add(info);
                } while (cursor.moveToNext());
                // The cursor is closed here when rows existed; the isClosed check below keeps it
                // from being closed twice.
                cursor.close();
            }
        }
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
        return list;
    }

    public DataItem getStock(String code)
    {
        // String.valueOf turns a null code into the text "null", which matches no stock in normal
        // use.
        Cursor cursor = db.rawQuery("select * from t_stock where _id = ?", new String[] { String.valueOf(code) });
        DataItem stock = new DataItem();
        // When no row matches, the empty DataItem is returned instead of null.
        if (cursor.moveToFirst())
        {
            stock.setCode( cursor.getString(0) );
            stock.setName( cursor.getString(1) );
            stock.setTitle( cursor.getString(2) );
            stock.setSummary( cursor.getString(3) );
            // The market value is lowercased on the way out, whatever case it was stored in.
            stock.setExtra( cursor.getString(4).toLowerCase() );
            stock.setRemark( cursor.getString(5) );
        }
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
        return stock;
    }
    
    
    public Map<String,AccountInfo> getShortQuotations() {
        Map<String,AccountInfo> list = new HashMap<String,AccountInfo>();
        // The result is keyed by symbol, so when two rows share a symbol, the one read later
        // replaces the earlier one.
        Cursor cursor = db.rawQuery("select * from t_short_quotation", null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
            {
                do
                {
                    int rowId = cursor.getInt( 0 );
                    String symbol = cursor.getString( 1 );
                    String stockName = cursor.getString( 2 );
                    String latestPrice = cursor.getString( 3 );
                    String upDownPrice = cursor.getString( 4 );
                    String upDownRate = cursor.getString( 5 );
                    
                    AccountInfo info = new AccountInfo();
                    info.setId(rowId);
                    info.setSymbol(symbol);
                    info.setStockName(stockName);
                    info.setLatestPrice(latestPrice);
                    info.setUpDownPrice(upDownPrice);
                    info.setUpDownRate(upDownRate);
                    list.put(symbol, info );
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
        return list;
    }

    public List getUserMarks() {
        List<UserMark> list = new ArrayList<UserMark>();
        /*
         * 按标记时间倒序查出用户标记
         */
        final String USER_MARKS = "select * from t_user_mark order by mark_time desc";
        // mark_time is text, so newest-first order holds only if its format sorts the same way as
        // time.
        Cursor cursor = db.rawQuery(USER_MARKS, null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
            {
                do
                {
                    UserMark mark = new UserMark( cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3));
                    list.add(mark);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    public void recordAccess(String symbol)
    {
        // A null symbol is ignored, so no update is issued.
        if ( symbol == null ) {
            return;
        }
        String currentTimeStr = dateFormat.format(new Date());
        // Parsing the day string gives a number that sorts newest-first under the searches'
        // latest_access_date desc.
        long currentTime = Long.parseLong(currentTimeStr);
        StringBuffer buffer = new StringBuffer();
        // Only the digits-only date is joined into the SQL; the symbol is bound, and access_num is
        // incremented in SQL so no read is needed first.
        buffer.append("update t_stock set latest_access_date =").append(currentTime)
                 .append(" , access_num = access_num+1")
                 .append(" where _id = ?");
        try {
            // A symbol with no matching row updates nothing; SQL errors are printed and ignored,
            // so a failed update never reaches the caller.
            db.execSQL( buffer.toString(), new Object[] { symbol } );
        } catch ( SQLException e ) {
            e.printStackTrace();
        }
    }
}
