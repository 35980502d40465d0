package com.syvovio.acsmart.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt city database that is copied from the app assets. onCreate and onUpgrade do
 * nothing, so the tables come only from the asset file.
 */
public class DBHelper extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static final int DB_VERSION = 3;
	private static String DB_PATH = "/data/data/com.syvovio.acsmart.air.page1/databases/";

	private static String DB_NAME = "cities.db";
	private static String ASSETS_NAME = "cities.db";

	private SQLiteDatabase myDataBase = null;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order
	 * to access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, null, version);
		this.myContext = context;
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DBHelper(Context context, String name) {
		this(context, name, DB_VERSION);
	}

	public DBHelper(Context context) {
		// The full path DB_PATH + DB_NAME is passed as the name, so the helper opens that exact
		// file rather than a name under the context's default database folder.
		this(context, DB_PATH + DB_NAME, DB_VERSION);
	}
	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() {
		// The asset is copied only when the file cannot be opened. A file that opens read-only is
		// kept untouched, so a newer asset never replaces it here.
		boolean dbExist = checkDataBase();
		SQLiteDatabase sqlDB = null;
		if (!dbExist) {
			File destFile = new File(DB_PATH);
			if(!destFile.exists())	destFile.mkdirs();
			File dbf = new File(DB_PATH + DB_NAME);
			// The file may exist but still fail to open, so it is removed before an empty database
			// is created in its place.
			if(dbf.exists()) dbf.delete();
			// create the empty database file before copying the asset over it
			sqlDB = SQLiteDatabase.openOrCreateDatabase(dbf, null);
			try {
				copyDataBase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				// The handle is closed whether the copy succeeded or not. Copy errors are only
				// printed, so the caller cannot tell a failed copy from a good one.
				if(sqlDB!=null && sqlDB.isOpen()) sqlDB.close();
			}
		}
	}
	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		String myPath = DB_PATH + DB_NAME;
		try {
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if (checkDB != null) {
			checkDB.close();
		}

		// Any SQLiteException, including a missing file, counts as "does not exist".
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 */
	private void copyDataBase() {

		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			// Open your local db as the input stream
			myInput = myContext.getAssets().open(ASSETS_NAME);
			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;
			// Open the empty db as the output stream
			myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length = 0;
			// read returns -1 at end of stream. A return of 0 would also end the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
				myOutput.flush();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (myOutput != null) {
					try {
						myOutput.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (myInput != null)
					myInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public synchronized void close() {

		// The field is closed first, then the helper's own cached database in super.close().
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
