/*
 * Gives an app one SQLite helper through getInstance, with generic table creation, dropping,
 * insertion, update, deletion and raw queries driven by parallel arrays of column names and type
 * names. Insert and update map each column to the next unused element of the matching typed array
 * of a Value object, tracked by one counter per type. Every operation takes the SQLiteDatabase to
 * act on as an argument, so callers choose which connection to use. onCreate opens a second
 * database file under the app's private "database" directory rather than using the database it is
 * given.
 */
package com.syletor.cordova.plugin.backgroundgpssend;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.Date;

public class SqlDataM extends SQLiteOpenHelper {
	private SQLiteDatabase sqd = null;
	private String dbPath = null;
	/**
	 * Static and reassigned on every getInstance call and in the constructor, so it always holds
	 * the most recent context passed in.
	 */
	private static Context mContext = null;
	private static SqlDataM sInstance;
	/**
	 * Returns the app's versionCode, or 1 if the package lookup throws; this number becomes the
	 * helper's database version.
	 */
	private  static int getAppVersionCode(Context ctx) {
	    try {
	       PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	       return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	    } catch (Exception e) {
	    }
	    return 1;
	 }
	/**
	 * The database name only matters on the first call; later calls return the existing instance
	 * whatever name they pass, but still replace mContext.
	 */
	public  static synchronized SqlDataM getInstance(Context _mContext,String DATABASE_NAME) {
	 mContext = _mContext;
	    if (sInstance == null) {
	      // The application context is used so the helper does not keep a shorter-lived context
	      // alive.
	      sInstance = new SqlDataM(_mContext.getApplicationContext(), DATABASE_NAME, getAppVersionCode(_mContext));
	    }
	    return sInstance;
	}
	private SqlDataM(Context _mContext,String DATABASE_NAME,int DATABASE_VERSION) {
		   super(_mContext, DATABASE_NAME, null, DATABASE_VERSION);
		   mContext = _mContext;
	}
	@Override
    public void onConfigure(SQLiteDatabase db)
    {
        super.onConfigure(db);
    }
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The db argument is ignored; a separate file named "arosterDb" is opened, and its handle
		// is stored in sqd.
		create_database("arosterDb",mContext);
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * Builds the path as the private "database" directory plus "/" plus dbname; if opening throws,
	 * it creates that directory and calls itself again to retry.
	 */
	public SQLiteDatabase create_database(String dbname,Context _context){
		try{
			dbPath = _context.getDir("database", Context.MODE_PRIVATE).getPath();
			sqd = SQLiteDatabase.openOrCreateDatabase(dbPath+ "/" + dbname, null);
			
			
		}
		catch(Exception e){
			
			new File(dbPath+ "/").mkdir();
			create_database(dbname,_context);
			
		}
		return sqd;
	}
	/**
	 * Columns are matched with ==, which compares String references, so pkfiedname, fkthisfield
	 * and uniquekey entries match only when they are the same String objects as in fields. With
	 * fields {"id","name"}, datatypes {"INTEGER","TEXT"} and pk "id", the SQL is "CREATE TABLE IF
	 * NOT EXISTS t(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);". fktable and fkfield are
	 * indexed in step with fkthisfield. Any exception is printed and swallowed.
	 */
	public void create_table(String table_name,String[] fields,String[] datatypes,String[] fktable,
			String[] fkthisfield,String[] fkfield,String pkfiedname,String[] uniquekey,SQLiteDatabase db){
		try{
			String sql= "CREATE TABLE IF NOT EXISTS "+table_name+"(";
			String temp="";
			System.out.println("length is"+fields.length);
			for(int i=0;i<fields.length;i++){
				temp += fields[i]+" "+ datatypes[i];
				System.out.println("Temp is:"+temp);
				if(pkfiedname!=null)
				{
					if(fields[i]==pkfiedname){
					temp+=" PRIMARY KEY AUTOINCREMENT";
					System.out.println("in pkfield:"+temp);
					}
				}
				else{
					System.out.println("in pkfield: null");
				}
				if(fkthisfield!=null)
					
				{
					
					for(int j=0;j<fkthisfield.length;j++){
						
					System.out.println("Inside fk for & length"+fkthisfield.length);
				
						if(fields[i]==fkthisfield[j])
					{
						System.out.println("Inside fk for and if");
						
						temp+=" REFERENCES "+fktable[j]+"("+fkfield[j]+")";
						System.out.println("in fkfild:"+temp);
					}
				}
			
				}
				else{
					System.out.println("in fkfild: null");
				}
				if(uniquekey!=null)
				{
					System.out.println("unique field size:"+uniquekey.length);
					for(int k=0;k<uniquekey.length;k++){
						if(fields[i]==uniquekey[k])
						{
							temp+="  UNIQUE ";
							System.out.println("in unique field:"+temp);
						}
					}
				}
				else{
					System.out.println("in fkunique field: null");
				}
				// The comma goes between column definitions but not after the last one.
				if(i<fields.length-1)
					temp+=",";
			
			}
			sql+=temp+");";
			System.out.println(sql);
			db.execSQL(sql);
		}
		
		catch(Exception e){
			System.out.println("in create table Error is :"+ e.toString()); 
			
		}
		
	}
	
	public void drop_table(String table_name,SQLiteDatabase db){
		try{
			// There is no IF EXISTS, so dropping a missing table throws; the error is only
			// printed.
			String sql="DROP TABLE "+table_name+";";
			System.out.println(sql);
			db.execSQL(sql);
		}
		catch(Exception e){
			System.out.println("in drop_table Error is :"+ e.toString()); 
		}
	}
	/**
	 * Each type name draws from its own array in order. With datatypes {TEXT,INTEGER,TEXT}, the
	 * columns get getStr()[0], getI()[0] and getStr()[1]. Type names outside the listed ones add
	 * no value, and the comparisons use ==, so the type strings must be the same objects as the
	 * literals here.
	 */
	public void insert(String table_name,String []fields,String []datatypes,Value v,SQLiteDatabase db){
		int counter=0;
		int counter1=0;
		int counter2=0;
		int counter3=0;
		int counter4=0;
		int counter5=0;
		int counter6=0;
		ContentValues cv= new ContentValues();
		System.out.println("in insert length:"+fields.length);
		for(int i=0;i<fields.length;i++){
			// counter gives the number of values of each datatypes to be insert in the table. The counters are used so that,
			//in tables having 3 attributes of same datatypes like TEXT then the counter will inctre after each attributes are
			//found. So, they correctly insert attributes in the correct order.
			System.out.println("datatype is :"+datatypes[i]);
			
				if(datatypes[i]=="INTEGER"){
			
				int[] ii= v.getI();
				
				cv.put(fields[i], ii[counter2]);
				counter2++;
				}
				else if(datatypes[i]=="DOUBLE"){
				double[] dd= v.getDbl();
				cv.put(fields[i], dd[counter3]);
				counter3++;
				System.out.println("double");
				}
				else if(datatypes[i]=="FLOAT"){
					float[] ff= v.getF();
					cv.put(fields[i], ff[counter4]);
					counter4++;
					System.out.println("float");
					}
				else if(datatypes[i]=="TEXT"){
					System.out.println("counter insert text "+ counter);
					String[] t= v.getStr();
					cv.put(fields[i], t[counter]);
					System.out.println("String is"+t[counter]);
					counter++;
				}
				else if(datatypes[i]=="VARCHAR"){
					String[] t=v.getStr1();
					cv.put(fields[i], t[counter1]);
					counter1++;
				}
				else if(datatypes[i]=="DATETIME"){
					// The date is stored as Date.toString() text, not as a number.
					cv.put(fields[i], v.getDate()[counter6++].toString());
				}
				
				else if(datatypes[i]=="REAL"){
					long[] dd=v.getL();
					cv.put(fields[i], dd[counter5]);
					counter5++;
					System.out.println("long");
				}
				
			
			
		}
		System.out.println("Outside"+cv.toString());
		
		// The row id or failure code returned by insert is discarded.
		db.insert(table_name, null, cv);
	}
	/**
	 * Foreign key enforcement is switched off on sd before updating and stays off for that
	 * connection afterwards. The separate if-blocks pick values the same way as insert, because a
	 * type name can match only one of them. The result is the number of rows changed.
	 */
	public int update(String table_name,String []fields,String []datatypes,Value v,String where,String []where_clause,SQLiteDatabase sd){
		
		int i=0;
		sd.execSQL("PRAGMA foreign_keys = OFF;");
		
		ContentValues cv= new ContentValues();
		// counters are used to pick a parameter from a array one by one.
		int counter=0;
		int counter1=0;
		int counter2=0;
		int counter3=0;
		int counter4=0;
		int counter5=0;
		int counter6=0;
		System.out.println("outside for");
		for(int j=0;j<fields.length;j++){
			System.out.println("inside for & length :"+fields.length);
			if(datatypes[j]=="INTEGER"){
				System.out.println("integer");
			int[] ii=v.getI();
			
			cv.put(fields[j], ii[counter2]);
			System.out.println(cv.toString());
			counter2++;
			}
			else
			{
				System.out.println("integer null");
			}
			if(datatypes[j]=="DOUBLE")
			{
			
				double[] dd=v.getDbl();
				cv.put(fields[j], dd[counter3]);
				System.out.println(cv.toString());
				counter3++;
			}
			else{
				System.out.println("double null");
			}
			if(datatypes[j]=="FLOAT")
			{
			
				float[] ff=v.getF();
				cv.put(fields[j], ff[counter4]);
				System.out.println(cv.toString());
				counter4++;
			}
			else{
				System.out.println("float null");
			}
			if(datatypes[j]=="TEXT"){
				System.out.println("TEXT");
				String[] temp=v.getStr();
				cv.put(fields[j], temp[counter]);
				System.out.println(cv.toString());
				counter++;
			}
			else{
				System.out.println("text null");
			}
			if(datatypes[j]=="VARCHAR"){
				String[] tmp1=v.getStr1();
				cv.put(fields[j], tmp1[counter1]);
				System.out.println(cv.toString());
				counter1++;
			}
			else{
				System.out.println("varchar null");
			}
			if(datatypes[j]=="DATETIME"){
				Date[] te=v.getDate();
				cv.put(fields[j],te[counter5].toString());
				System.out.println(cv.toString());
				counter5++;
			}
			else{
				System.out.println("datetime null");
			}
			if(datatypes[j]=="REAL")
			{
			
				long[] ff=v.getL();
				cv.put(fields[j], ff[counter6]);
				System.out.println(cv.toString());
				counter6++;
			}
			else{
				System.out.println("long null");
			}
			
		}
		System.out.println("before update");
		
		// where uses ? placeholders that are filled from where_clause in order.
		i=sd.update(table_name , cv, where , where_clause);
		
		return i;
	}
	
	public void delete(String table_name,String where,String []whereArgs,SQLiteDatabase sqd)
	{
		sqd.delete(table_name, where, whereArgs);
	}
	
	/**
	 * The caller owns the returned Cursor and must close it.
	 */
	public Cursor selectquery(String select, String[] args,SQLiteDatabase db){
		System.out.println("db is "+ db);
		Cursor c = db.rawQuery(select, args);
		return c;
	}
	
}
