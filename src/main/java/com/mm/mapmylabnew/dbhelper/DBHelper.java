/*
 * Keeps the app's locally cached lab data in one SQLite database: health packages, tests,
 * diseases, diagnostic centres, states, cities, sub-areas, my-tests rows, reports,
 * specializations, doctors, relatives, transactions, the current test selection, home-visit tests
 * and a knowledge list. The helper builds every table from DB_Utils statements on first open, and
 * whenever the stored schema version is lower it drops them all and builds them again. Each public
 * method opens the database through the helper, runs one insert, update, delete or query, and maps
 * cursor rows into model objects, lists, maps or strings. Existence checks named like
 * getXxxIdAvailable let a caller choose between insert and update, while insertSubArea,
 * insertTransactions and insertSelectedTests make that choice themselves. The list readers return
 * null rather than an empty list when no row matches.
 */
package com.mm.mapmylabnew.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.mm.mapmylabnew.model.Cities_Model;
import com.mm.mapmylabnew.model.Diagnosticcenter_model;
import com.mm.mapmylabnew.model.Diseases_Model;
import com.mm.mapmylabnew.model.Doctors_Model;
import com.mm.mapmylabnew.model.HealthPackages_model;
import com.mm.mapmylabnew.model.MyReports_Model;
import com.mm.mapmylabnew.model.MyTests_Model;
import com.mm.mapmylabnew.model.Relatives_model;
import com.mm.mapmylabnew.model.SelectedTestId;
import com.mm.mapmylabnew.model.Specialization_Model;
import com.mm.mapmylabnew.model.States_Model;
import com.mm.mapmylabnew.model.SubArea_Model;
import com.mm.mapmylabnew.model.Tests_Model;
import com.mm.mapmylabnew.model.TrasnactionsModel;
import com.mm.mapmylabnew.utils.DB_Utils;
import com.mm.mapmylabnew.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending SQLiteOpenHelper means the framework calls onCreate the first time the file is opened
 * and onUpgrade when DATABASE_VERSION is above the version recorded in the file; apart from the
 * two constants below the helper holds no state of its own, so each method works only through the
 * database the helper hands out.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "db_sdms";
	/**
	 * The version is recorded inside the database file; raising this number makes the next open
	 * run onUpgrade, which discards every cached row, e.g. a device whose file records 18 goes to
	 * 19 by dropping and recreating all sixteen tables.
	 */
	private static final int DATABASE_VERSION = 19;

	public DBHelper(final Context context) {
		// A null CursorFactory makes every query in this class return the framework's default
		// cursor type.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase database) {
		// All sixteen CREATE statements share one try, so an SQLException stops the sequence at
		// the failing statement: the tables listed after it are not created, and the failure is
		// only logged, not rethrown to the framework.
		try {
			database.execSQL(DB_Utils.CREATE_TABLE_HEALTHPCAKAGES);
			database.execSQL(DB_Utils.CREATE_TABLE_TESTLIST);
			database.execSQL(DB_Utils.CREATE_TABLE_DISEASELIST);
			database.execSQL(DB_Utils.CREATE_TABLE_DIAGNOSTICCENTER);
			database.execSQL(DB_Utils.CREATE_TABLE_STATES);
			database.execSQL(DB_Utils.CREATE_TABLE_CITIES);
			database.execSQL(DB_Utils.CREATE_TABLE_SUBAREANAME);
			database.execSQL(DB_Utils.CREATE_TABLE_MYTESTS);
			database.execSQL(DB_Utils.CREATE_TABLE_MYREPORTS);
			database.execSQL(DB_Utils.CREATE_TABLE_SPECIALIZATIONS);
			database.execSQL(DB_Utils.CREATE_TABLE_DOCTORS);
			database.execSQL(DB_Utils.CREATE_TABLE_RELATIVE);
			database.execSQL(DB_Utils.CREATE_TABLE_TRANSACTION);
			database.execSQL(DB_Utils.CRETAE_TABLE_SELECTEDTEST);
			database.execSQL(DB_Utils.CREATE_TABLE_HOMEVISITS);
			database.execSQL(DB_Utils.CREATE_TABLE_KNOWLEDGELIST);
		} catch (final SQLException e) {
			LogUtils.v("error", "Failed to create table");
		}
	}

	@Override
	public void onUpgrade(final SQLiteDatabase database, final int oldVersion,
			final int newVersion) {
		// Every table is dropped regardless of oldVersion and newVersion, so any version change
		// loses all locally cached data, which has to be fetched and inserted again; IF EXISTS
		// keeps a drop from failing for a table that an older schema never had.
		try {
			database.execSQL("DROP TABLE IF EXISTS "
					+ DB_Utils.TBL_HEALTHPACKAGES);
			database.execSQL("DROP TABLE IF EXISTS " + DB_Utils.TBL_TEST);
			database.execSQL("DROP TABLE IF EXISTS " + DB_Utils.TBL_DISEASES);
			database.execSQL("DROP TABLE IF EXISTS "
					+ DB_Utils.TBL_DAIGNOSTCCENTER);
			database.execSQL("DROP TABLE IF EXISTS " + DB_Utils.TBL_STATES);
			database.execSQL("DROP TABLE IF EXISTS " + DB_Utils.TBL_CITIES);
			database.execSQL("DROP TABLE IF EXISTS " + DB_Utils.TBL_SUBAREA);
			database.execSQL("DROP TABLE IF EXISTS " + DB_Utils.TBL_MYTEST);
			database.execSQL("DROP TABLE IF EXISTS " + DB_Utils.TBL_MYREPORTS);
			database.execSQL("DROP TABLE IF EXISTS "
					+ DB_Utils.TBL_SPECIALIZATIONS);
			database.execSQL("DROP TABLE IF EXISTS " + DB_Utils.TBL_MYDOCTORS);
			database.execSQL("DROP TABLE IF EXISTS " + DB_Utils.TBL_MYRELATIVES);
			database.execSQL("DROP TABLE IF EXISTS "
					+ DB_Utils.TABLE_TRANSACTION);
			database.execSQL("DROP TABLE IF EXISTS "
					+ DB_Utils.TBL_SELECTEDTESTS);
			// These two tables are named by literal strings here and again in insertData,
			// insertKnowledgeCenterList and getKnowledgeList, so renaming either one means
			// changing each of those places as well.
			database.execSQL("DROP TABLE IF EXISTS tbl_homevists");
			database.execSQL("DROP TABLE IF EXISTS tbl_knowledgelist");
		} catch (final SQLException e) {
			LogUtils.v("error", "Failed to update table");
		}
		// This call sits outside the try, so table creation is attempted even when one of the
		// drops above threw and was logged.
		onCreate(database);
	}

	/**
	 * Delete all rows from table.
	 * */
	public void deleteTableRow(final String tableName) {
		// A delete with a null where clause removes every row but keeps the table and its schema;
		// only SQLException is caught, so any other exception reaches the caller.
		try {
			final SQLiteDatabase db = this.getWritableDatabase();
			db.delete(tableName, null, null);
			LogUtils.v(tableName, "Deleted");
			db.close();
		} catch (final SQLException e) {
			LogUtils.v(tableName, "Failed to delete");
		}
	}

	/**
	 * Establishing connection to Database and Insert Healthpackages
	 * information.
	 * 
	 * */
	public boolean insertHealthpackages(final HealthPackages_model model) {
		// Writes go through getReadableDatabase here and in most methods below; that call normally
		// returns the same writable database getWritableDatabase would, and it falls back to
		// read-only only when the file cannot be opened for writing.
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_HPCATEGORYID, model.getHealthPackageId());
		cv.put(DB_Utils.KEY_HEALTHPACKAGENAME, model.getHealthPackageName());
		// insert returns the new row id or -1 on failure, so a result above zero means the row was
		// stored; a -1, for instance from a constraint violation, takes the closeDb branch and the
		// method returns false.
		if (db.insert(DB_Utils.TBL_HEALTHPACKAGES, null, cv) > 0) {
			db.close();
			return true;
		} else {
			closeDb(db);
		}
		return false;
	}

	/**
	 * Establishing connection to Database and Update Healthpackages
	 * information.
	 * 
	 * */
	public boolean updateHealthpackages(final String healthpackageid,
			final String healthpackagename) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		// Only the name is rewritten; the package id serves purely as the match key.
		cv.put(DB_Utils.KEY_HEALTHPACKAGENAME, healthpackagename);
		final String where = DB_Utils.KEY_HPCATEGORYID + "=?";
		// update returns the number of rows it changed, so an id with no stored row gives 0 and
		// the method returns false.
		if (db.update(DB_Utils.TBL_HEALTHPACKAGES, cv, where,
				new String[] { String.valueOf(healthpackageid) }) > 0) {
			db.close();
			return true;
		} else {
			closeDb(db);
		}
		return false;
	}

	/**
	 * Get all HealthPackages information.
	 * 
	 * @return cursor object, open; the caller must close it
	 * */

	public Cursor getHealthPackages() {
		final SQLiteDatabase db = this.getReadableDatabase();
		// Passing true for distinct with a null column list makes this SELECT DISTINCT *, so rows
		// identical in every column come back once; the returned cursor stays open for the caller,
		// who must close it.
		final Cursor c = db.query(true, DB_Utils.TBL_HEALTHPACKAGES, null,
				null, null, null, null, null, null);
		return c;
	}

	/**
	 * Get HealthPackages information if ID available.
	 * 
	 * @return true if there or false if not there
	 * */
	public boolean getHealthPackageIdAvailable(final String healthpackageid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_HPCATEGORYID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_HEALTHPACKAGES, null,
				where, new String[] { String.valueOf(healthpackageid) }, null,
				null, null, null);
		if (c != null) {
			// Any matching row is enough for true; moveToFirst is false for an empty result, which
			// leads to false.
			if (c.moveToFirst()) {
				closeDb(db);
				c.close();
				return true;
			} else {
				c.close();
			}
		}
		closeDb(db);
		return false;
	}

	public ArrayList<HealthPackages_model> getHealthPackagesList() {
		// list stays null unless at least one row is read, so an empty table or a null cursor
		// yields null, not an empty list.
		ArrayList<HealthPackages_model> list = null;
		final ArrayList<HealthPackages_model> al = new ArrayList<HealthPackages_model>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_HEALTHPACKAGES, null,
				null, null, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					// Each row becomes a model built from the id column and then the name column,
					// in that constructor order.
					final HealthPackages_model healthpackage = new HealthPackages_model(
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_HPCATEGORYID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_HEALTHPACKAGENAME)));
					al.add(healthpackage);
				} while (c.moveToNext());
				list = al;
				c.close();
				closeDb(db);
			} else {
				c.close();
				closeDb(db);
			}
		}
		return list;
	}

	/**
	 * Establishing connection to Database and Insert Test information.
	 * 
	 * */
	public boolean insertTests(final Tests_Model model) {
		final SQLiteDatabase db = this.getReadableDatabase();
		// The finally block closes the database on every exit path, including when insert returns
		// -1 and when a model getter throws.
		try {
			final ContentValues cv = new ContentValues();
			cv.put(DB_Utils.KEY_TESTID, model.getId());
			cv.put(DB_Utils.KEY_TESTNAME, model.getName());
			// The home-visit column receives whatever value the model supplies; insertTest writes
			// an empty string there instead.
			cv.put(DB_Utils.KEY_HOMETEST, model.getHomeVisits());
			if (db.insert(DB_Utils.TBL_TEST, null, cv) > 0) {
				db.close();
				return true;
			}
		} finally {
			db.close();
		}
		return false;
	}

	/**
	 * Bulk-loads tests from a JSON array whose objects use the same strings as the test column
	 * names for their keys, writing every element through one compiled statement inside one
	 * transaction.
	 */
	public void insertAllTests(final JSONArray jarray) {
		final SQLiteDatabase db = this.getReadableDatabase();
		// Positional placeholders: bind index 1 is the test id, 2 the name and 3 the home-visit
		// value, matching the column order listed in the statement.
		final String sql = "INSERT INTO "
				+ DB_Utils.TBL_TEST
				+ "("
				+ DB_Utils.KEY_TESTID
				+ ","
				+ DB_Utils.KEY_TESTNAME
				+ ","
				+ DB_Utils.KEY_HOMETEST
				+ ") VALUES (?,?,?)";
		// Wrapping all rows in one transaction gives one commit instead of one per row, and an
		// exception escaping the loop skips setTransactionSuccessful, so endTransaction rolls back
		// every row of this batch.
		db.beginTransaction();
		// Compiled once and reused for every element; clearBindings after each execute keeps
		// values from one object out of the next.
		final SQLiteStatement stmt = db.compileStatement(sql);
		try {
			for (int i = 0; i < jarray.length(); i++) {
				// An element that is not an object or lacks one of the three keys throws
				// JSONException, which is swallowed; that element is skipped and the loop
				// continues, e.g. for three objects where the second has no name, only the first
				// and third are inserted.
				try {
					JSONObject jchildobject = jarray.getJSONObject(i);
					// getString returns numbers and booleans in text form, so an id sent as the
					// number 42 is bound as the text "42".
					stmt.bindString(1, jchildobject.getString(DB_Utils.KEY_TESTID));
					stmt.bindString(2,
							jchildobject.getString(DB_Utils.KEY_TESTNAME));
					stmt.bindString(3,
							jchildobject.getString(DB_Utils.KEY_HOMETEST));
					stmt.execute();
					stmt.clearBindings();
				} catch (JSONException e) {
				}
			}
			// Reached only when the loop finishes; marking success is what makes endTransaction
			// commit rather than roll back.
			db.setTransactionSuccessful();
		} finally {
			// Runs even when execute throws, releasing the compiled statement and ending the
			// transaction as either committed or rolled back.
			stmt.close();
			db.endTransaction();
		}
	}

	/**
	 * Establishing connection to Database and Update Tests information.
	 * 
	 * */
	public boolean updateTests(final String testid, final String testname,
			final String homevisits) {
		final SQLiteDatabase db = this.getReadableDatabase();
		try {
			final ContentValues cv = new ContentValues();
			cv.put(DB_Utils.KEY_TESTNAME, testname);
			cv.put(DB_Utils.KEY_HOMETEST, homevisits);
			// Rows are matched on test id; name and home-visit value are both replaced, and true
			// means at least one row changed.
			final String where = DB_Utils.KEY_TESTID + "=?";
			if (db.update(DB_Utils.TBL_TEST, cv, where,
					new String[] { String.valueOf(testid) }) > 0) {
				db.close();
				return true;
			}
		} finally {
			db.close();
		}
		return false;
	}

	/**
	 * Establishing connection to Database and Insert Test information.
	 * 
	 * */

	public boolean insertTest(final String testid, final String testname) {
		final SQLiteDatabase db = this.getReadableDatabase();
		try {
			final ContentValues cv = new ContentValues();
			cv.put(DB_Utils.KEY_TESTID, testid);
			cv.put(DB_Utils.KEY_TESTNAME, testname);
			// An empty string rather than null goes into the home-visit column, so readers such as
			// getTestList get a non-null value for tests added this way.
			cv.put(DB_Utils.KEY_HOMETEST, "");
			if (db.insert(DB_Utils.TBL_TEST, null, cv) > 0) {
				db.close();
				return true;
			}
		} finally {
			db.close();
		}
		return false;
	}

	/**
	 * Get all Test information.
	 * 
	 * @return cursor object
	 * */
	public Cursor getTestPackages() {
		final SQLiteDatabase db = this.getReadableDatabase();
		// The caller owns the returned cursor and must close it; the database is left open so the
		// cursor can still read from it.
		final Cursor c = db.query(true, DB_Utils.TBL_TEST, null, null, null,
				null, null, null, null);
		return c;
	}

	/**
	 * Get Test information if ID available.
	 * 
	 * @return true if there or false if not there
	 * */
	public boolean getTestIdAvailable(final String testid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_TESTID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_TEST, null, where,
				new String[] { String.valueOf(testid) }, null, null, null, null);
		if (c != null) {
			try {
				// The try/finally closes the cursor on both the found and not-found paths before
				// the boolean is returned.
				if (c.moveToFirst()) {
					return true;
				}
			} finally {
				c.close();
			}
		}
		return false;
	}

	public ArrayList<SelectedTestId> getTestList() {
		ArrayList<SelectedTestId> al = null;
		al = new ArrayList<SelectedTestId>();
		final SQLiteDatabase db = this.getReadableDatabase();
		// The default binary text collation orders uppercase before lowercase, so a name starting
		// with Z sorts ahead of one starting with a.
		final String orderby = DB_Utils.KEY_TESTNAME + " ASC";
		final Cursor c = db.query(true, DB_Utils.TBL_TEST, null, null, null,
				null, null, orderby, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					// Each row becomes an id, name and home-visit triple, the same three values
					// the selection table stores.
					SelectedTestId selectedTest = new SelectedTestId(c.getString(c
							.getColumnIndex(DB_Utils.KEY_TESTID)), c.getString(c
							.getColumnIndex(DB_Utils.KEY_TESTNAME)),c.getString(c
									.getColumnIndex(DB_Utils.KEY_HOMETEST)));
					al.add(selectedTest);
				} while (c.moveToNext());
				c.close();
				db.close();
				return al;
			} else {
				c.close();
				db.close();
			}
		}
		// Reached for an empty table or a null cursor, so callers receive null rather than an
		// empty list.
		return null;
	}

	/**
	 * Establishing connection to Database and Insert Diseases information.
	 * 
	 * */
	public boolean insertDiseases(final Diseases_Model model) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_DISEASEID, model.getId());
		cv.put(DB_Utils.KEY_DISEASENAME, model.getName());
		// A row id above zero means the disease was stored; -1 leads to closeDb and false.
		if (db.insert(DB_Utils.TBL_DISEASES, null, cv) > 0) {
			return true;
		} else {
			closeDb(db);
		}
		return false;
	}

	/**
	 * Establishing connection to Database and Update Diseases information.
	 * 
	 * */
	public boolean updateDiseases(final String diseaseid, final String diseasename) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_DISEASENAME, diseasename);
		final String where = DB_Utils.KEY_DISEASEID + "=?";
		// Only the name changes; a disease id with no stored row gives 0 changed rows and false.
		if (db.update(DB_Utils.TBL_DISEASES, cv, where,
				new String[] { String.valueOf(diseaseid) }) > 0) {
			return true;
		} else {
			closeDb(db);
		}
		return false;
	}

	/**
	 * Get all Diseases information.
	 * 
	 * @return cursor object, open; the caller must close it
	 * */
	public Cursor getDiseasesPackages() {
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_DISEASES, null, null,
				null, null, null, null, null);
		return c;
	}

	/**
	 * Get Diseases information if ID available.
	 * 
	 * @return true if there or false if not there
	 * */
	public boolean getDiseaseIdAvailable(final String diseaseid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_DISEASEID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_DISEASES, null, where,
				new String[] { String.valueOf(diseaseid) }, null, null, null, null);
		if (c != null) {
			// One matching row is enough for true; the cursor is closed on both branches.
			if (c.moveToFirst()) {
				c.close();
				return true;
			} else {
				c.close();
			}
		}
		closeDb(db);
		return false;
	}

	public ArrayList<Diseases_Model> getDiseasesList() {
		ArrayList<Diseases_Model> al = null;
		al = new ArrayList<Diseases_Model>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_DISEASES, null, null,
				null, null, null, null, null);
		if (c != null) {
			// Rows are mapped as id then name; when no row exists the method falls through to
			// null.
			if (c.moveToFirst()) {
				do {
					final Diseases_Model disease = new Diseases_Model(c
							.getString(c.getColumnIndex(DB_Utils.KEY_DISEASEID)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_DISEASENAME)));
					al.add(disease);
				} while (c.moveToNext());
				c.close();
				return al;
			}
		}
		return null;
	}

	/**
	 * Establishing connection to Database and Insert DiagnosticCenter
	 * information.
	 * */

	public void insertDiagnosticCenter(final String dcid,
			final String dcname, final String dclogo, final String dcaddress,
			final String dcdesc, final String cityname,
			final String subareaname, final String latitude,
			final String longitude, final String contactperson,
			final String contactpersonemail, final String contactpersonmobile) {
		// Twelve values go into one row; success or failure is only logged, so the void return
		// gives the caller no way to tell whether the row was stored.
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_DCID, dcid);
		cv.put(DB_Utils.KEY_DIAGNOSTICCENTERNAME, dcname);
		cv.put(DB_Utils.KEY_MOBILELOGOURL, dclogo);
		cv.put(DB_Utils.KEY_ADDRESSONE, dcaddress);
		// The description is stored here, but the diagnostic-centre readers in this class build
		// their models from the other eleven columns and do not read it back.
		cv.put(DB_Utils.KEY_DCDESC, dcdesc);
		cv.put(DB_Utils.KEY_CITYNAME, cityname);
		cv.put(DB_Utils.KEY_SUBAREANAME, subareaname);
		cv.put(DB_Utils.KEY_LATITUDE, latitude);
		cv.put(DB_Utils.KEY_LONGITUDE, longitude);
		cv.put(DB_Utils.KEY_CONTACTPERSON, contactperson);
		cv.put(DB_Utils.KEY_CONTACTPERSONEMAIL, contactpersonemail);
		cv.put(DB_Utils.KEY_CONTACTPERSONMOBILE, contactpersonmobile);
		if (db.insert(DB_Utils.TBL_DAIGNOSTCCENTER, null, cv) > 0) {
			LogUtils.v("diagnosticcenter inserteed", "TRUE");
		} else {
			LogUtils.v("diagnosticcenter inserteed", "FAIL");
		}
		closeDb(db);
	}

	/**
	 * Reports whether a centre with this DCID is stored; no column values are read from the match.
	 */
	public boolean getDCIDFromDiagnosticCenter(final String dcid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_DCID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_DAIGNOSTCCENTER, null,
				where, new String[] { String.valueOf(dcid) }, null, null, null,
				null);
		// The && short-circuits, so a null cursor is never asked to move and simply leads to
		// false.
		if (c != null && c.moveToFirst()) {
			c.close();
			return true;
		} else {
			closeDb(db);
		}
		return false;
	}

	/**
	 * Establishing connection to Database and Update DiagnosticCenter
	 * information.
	 * */

	public void updateDiagnosticCenter(final String dcid,
			final String dcname, final String dclogo, final String dcaddress,
			final String dcdesc, final String cityname,
			final String subareaname, final String latitude,
			final String longitude, final String contactperson,
			final String contactpersonemail, final String contactpersonmobile) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		// The DCID is written as well as used as the match key; since both carry the same value
		// the row keeps its id, and an unknown DCID changes nothing and only logs.
		cv.put(DB_Utils.KEY_DCID, dcid);
		cv.put(DB_Utils.KEY_DIAGNOSTICCENTERNAME, dcname);
		cv.put(DB_Utils.KEY_MOBILELOGOURL, dclogo);
		cv.put(DB_Utils.KEY_ADDRESSONE, dcaddress);
		cv.put(DB_Utils.KEY_DCDESC, dcdesc);
		cv.put(DB_Utils.KEY_CITYNAME, cityname);
		cv.put(DB_Utils.KEY_SUBAREANAME, subareaname);
		cv.put(DB_Utils.KEY_LATITUDE, latitude);
		cv.put(DB_Utils.KEY_LONGITUDE, longitude);
		cv.put(DB_Utils.KEY_CONTACTPERSON, contactperson);
		cv.put(DB_Utils.KEY_CONTACTPERSONEMAIL, contactpersonemail);
		cv.put(DB_Utils.KEY_CONTACTPERSONMOBILE, contactpersonmobile);
		final String where = DB_Utils.KEY_DCID + "=?";
		if (db.update(DB_Utils.TBL_DAIGNOSTCCENTER, cv, where,
				new String[] { String.valueOf(dcid) }) > 0) {
			LogUtils.v("diagnosticcenter inserteed", "TRUE");
		} else {
			LogUtils.v("diagnosticcenter inserteed", "FAIL");
		}
		closeDb(db);
	}

	public ArrayList<Diagnosticcenter_model> getDcsList() {
		final ArrayList<Diagnosticcenter_model> al = new ArrayList<Diagnosticcenter_model>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_DAIGNOSTCCENTER, null,
				null, null, null, null, null, null);
		if (c != null) {
			// An empty table skips the loop, closes the cursor and returns null after closeDb.
			if (c.moveToFirst()) {
				do {
					// Constructor order is id, name, logo URL, address, city, sub-area, latitude,
					// longitude, contact person, contact email and contact mobile; the other
					// readers of this table use the same order.
					final Diagnosticcenter_model diagnosticcenter_model = new Diagnosticcenter_model(
							c.getString(c.getColumnIndex(DB_Utils.KEY_DCID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_DIAGNOSTICCENTERNAME)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_MOBILELOGOURL)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_ADDRESSONE)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_CITYNAME)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_SUBAREANAME)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_LATITUDE)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_LONGITUDE)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_CONTACTPERSON)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_CONTACTPERSONEMAIL)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_CONTACTPERSONMOBILE)));
					al.add(diagnosticcenter_model);
				} while (c.moveToNext());
				db.close();
				c.close();
				return al;
			} else {
				c.close();
			}
		}
		closeDb(db);
		return null;
	}

	/**
	 * Get Diagnosticcenter information by DCID.
	 * 
	 * @param dcid
	 *            Diagnosticcenter DCID.
	 * @return Diagnosticcenter details
	 * */
	public Diagnosticcenter_model getDiagnosticcenteByDcid(final String dcid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_DCID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_DAIGNOSTCCENTER, null,
				where, new String[] { String.valueOf(dcid) }, null, null, null,
				null);
		if (c != null) {
			// Only the first matching row is mapped, so further rows with the same DCID are
			// ignored; no match returns null.
			if (c.moveToFirst()) {
				final Diagnosticcenter_model diagnosticcenter_model = new Diagnosticcenter_model(
						c.getString(c.getColumnIndex(DB_Utils.KEY_DCID)),
						c.getString(c
								.getColumnIndex(DB_Utils.KEY_DIAGNOSTICCENTERNAME)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_MOBILELOGOURL)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_ADDRESSONE)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_CITYNAME)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_SUBAREANAME)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_LATITUDE)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_LONGITUDE)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_CONTACTPERSON)),
						c.getString(c
								.getColumnIndex(DB_Utils.KEY_CONTACTPERSONEMAIL)),
						c.getString(c
								.getColumnIndex(DB_Utils.KEY_CONTACTPERSONMOBILE)));
				c.close();
				return diagnosticcenter_model;
			} else {
				c.close();
			}
		}
		closeDb(db);
		return null;
	}

	public ArrayList<Diagnosticcenter_model> getDcsList(final String subareaname) {
		ArrayList<Diagnosticcenter_model> al = null;
		al = new ArrayList<Diagnosticcenter_model>();

		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_SUBANAME + "=?";
		// Centres are matched by sub-area name with an exact, bound comparison, so differences in
		// case or spacing exclude a row.
		final Cursor c = db.query(true, DB_Utils.TBL_DAIGNOSTCCENTER, null,
				where, new String[] { String.valueOf(subareaname) }, null,
				null, null, null);
		DatabaseUtils.dumpCursorToString(c);
		// An empty result sets al to null so callers see null rather than an empty list, as with
		// the unfiltered overload.
		if (c != null && c.moveToFirst()) {
			do {
				final Diagnosticcenter_model diagnosticcenter_model = new Diagnosticcenter_model(
						c.getString(c.getColumnIndex(DB_Utils.KEY_DCID)),
						c.getString(c
								.getColumnIndex(DB_Utils.KEY_DIAGNOSTICCENTERNAME)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_MOBILELOGOURL)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_ADDRESSONE)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_CITYNAME)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_SUBAREANAME)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_LATITUDE)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_LONGITUDE)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_CONTACTPERSON)),
						c.getString(c
								.getColumnIndex(DB_Utils.KEY_CONTACTPERSONEMAIL)),
						c.getString(c
								.getColumnIndex(DB_Utils.KEY_CONTACTPERSONMOBILE)));
				al.add(diagnosticcenter_model);
			} while (c.moveToNext());
		} else {
			al = null;
		}
		// The cursor is closed on both the filled and empty paths once mapping is done.
		if (c != null) {
			c.close();
		}
		return al;
	}

	/**
	 * Establishing connection to Database and Insert WS_States values.
	 * */

	public void insertStates(final String stateid, final String statename) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_STATEID, stateid);
		cv.put(DB_Utils.KEY_STATENAME, statename);
		// The outcome only reaches the log; the void return tells the caller nothing about whether
		// the state was added.
		if (db.insert(DB_Utils.TBL_STATES, null, cv) > 0) {
			LogUtils.v("States inserted", "TRUE");
		} else {
			LogUtils.v("States inserted", "FAIL");
		}
		db.close();
	}

	/**
	 * Establishing connection to Database and Update WS_States values.
	 * */

	public void updateStates(final String stateid, final String statename) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_STATEID, stateid);
		cv.put(DB_Utils.KEY_STATENAME, statename);
		// Keyed on state id; the id column is written back with the same value, so only the name
		// effectively changes.
		final String where = DB_Utils.KEY_STATEID + "=?";
		if (db.update(DB_Utils.TBL_STATES, cv, where,
				new String[] { String.valueOf(stateid) }) > 0) {
			LogUtils.v("States Updated", "TRUE");
		} else {
			LogUtils.v("States Updated", "FAIL");
		}
		db.close();
	}

	/**
	 * Get WS_States Details.
	 * 
	 * @return state details
	 * */

	public ArrayList<States_Model> getStates() {
		ArrayList<States_Model> al = null;
		al = new ArrayList<States_Model>();

		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_STATES, null, null, null,
				null, null, null, null);
		// When no row is read, al is replaced by null, so an empty states table returns null.
		if (c != null && c.moveToFirst()) {
			do {
				final States_Model states_Model = new States_Model(
						c.getString(c.getColumnIndex(DB_Utils.KEY_STATEID)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_STATENAME)));
				al.add(states_Model);
			} while (c.moveToNext());
			c.close();
		} else {
			db.close();
			al = null;
		}
		return al;
	}

	public ArrayList<String> getStateNames() {
		ArrayList<String> al = null;
		al = new ArrayList<String>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_STATES, null, null, null,
				null, null, null, null);
		// Names come back in the cursor's order; no ORDER BY is given, so SQLite decides the
		// sequence.
		if (c != null && c.moveToFirst()) {
			do {
				al.add(c.getString(c.getColumnIndex(DB_Utils.KEY_STATENAME)));
			} while (c.moveToNext());
		} else {
			db.close();
			al = null;
		}
		if (c != null) {
			c.close();
		}
		return al;
	}

	public boolean getStateIdAvailable(final String stateid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_STATEID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_STATES, null, where,
				new String[] { String.valueOf(stateid) }, null, null, null, null);
		// One matching row is enough for true; an empty result closes the cursor and database and
		// returns false.
		if (c != null && c.moveToFirst()) {
			c.close();
			return true;
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return false;

	}

	public String getStateIdByName(final String name) {
		final SQLiteDatabase db = this.getReadableDatabase();
		// Only the id column is projected, and with DISTINCT several rows carrying the same id for
		// one name collapse into a single result row.
		final String[] from = { DB_Utils.KEY_STATEID };
		final String where = DB_Utils.KEY_STATENAME + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_STATES, from, where,
				new String[] { String.valueOf(name) }, null, null, null, null);
		// The first matching id is returned; with no match the method returns an empty string
		// rather than null, so callers must test for emptiness rather than null.
		if (c != null && c.moveToFirst()) {
			final String stateid = c.getString(c.getColumnIndex(DB_Utils.KEY_STATEID));
			c.close();
			return stateid;
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return "";
	}

	/**
	 * Establishing connection to Database and Insert WS_cities values.
	 * */

	public void insertCities(final String cityid, final String stateid,
			final String cityname) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_CITYID, cityid);
		cv.put(DB_Utils.KEY_STATEID, stateid);
		// The city row links to its state through the state id written alongside it; the outcome
		// is only logged.
		cv.put(DB_Utils.KEY_CITIESNAME, cityname);
		if (db.insert(DB_Utils.TBL_CITIES, null, cv) > 0) {
			LogUtils.v("Cities inserted", "TRUE");
		} else {
			LogUtils.v("Cities inserted", "FAIL");
		}
		db.close();
	}

	/**
	 * Establishing connection to Database and Update WS_cities values.
	 * */

	public void updateCities(final String cityid, final String stateid,
			final String cityname) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_CITYID, cityid);
		cv.put(DB_Utils.KEY_STATEID, stateid);
		cv.put(DB_Utils.KEY_CITIESNAME, cityname);
		// Matched on city id; city id, state id and name are all rewritten, so this call can also
		// move a city to another state.
		final String where = DB_Utils.KEY_CITYID + "=?";
		if (db.update(DB_Utils.TBL_CITIES, cv, where,
				new String[] { String.valueOf(cityid) }) > 0) {
			LogUtils.v("Cities Updated", "TRUE");
		} else {
			LogUtils.v("Cities Updated", "FAIL");
		}
		db.close();
	}

	public boolean getCityIdAvailable(final String cityid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_CITYID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_CITIES, null, where,
				new String[] { String.valueOf(cityid) }, null, null, null, null);
		// The cursor and database are closed on every path before the boolean is returned.
		if (c != null && c.moveToFirst()) {
			c.close();
			db.close();
			return true;
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return false;
	}

	public String getCityIdByName(final String name) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_CITYNAME + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_CITIES, null, where,
				new String[] { String.valueOf(name) }, null, null, null, null);
		// The first matching city id is returned, or an empty string when no city has this name.
		if (c != null && c.moveToFirst()) {
			final String cityid = c.getString(c.getColumnIndex(DB_Utils.KEY_CITYID));
			c.close();
			db.close();
			return cityid;
		}
		if (c != null) {
			c.close();
		}
		db.close();
		return "";
	}

	/**
	 * Get WS_cities Details.
	 * 
	 * @param stateid
	 *            stateid.
	 * @return city details
	 * */

	public ArrayList<Cities_Model> getCities(final String stateid) {
		ArrayList<Cities_Model> al = null;
		al = new ArrayList<Cities_Model>();

		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_STATEID + "=?";
		// Cities are filtered by their state id; each becomes a two-value model of city id and
		// name.
		final Cursor c = db.query(true, DB_Utils.TBL_CITIES, null, where,
				new String[] { String.valueOf(stateid) }, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				final Cities_Model cities_model = new Cities_Model(
						c.getString(c.getColumnIndex(DB_Utils.KEY_CITYID)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_CITYNAME)));
				al.add(cities_model);
			} while (c.moveToNext());
			db.close();
		} else {
			db.close();
			al = null;
		}
		if (c != null) {
			c.close();
		}
		return al;
	}

	public ArrayList<Cities_Model> getCities() {
		ArrayList<Cities_Model> al = null;
		al = new ArrayList<Cities_Model>();

		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_CITIES, null, null, null,
				null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				// This unfiltered overload also fills the state id, using the three-argument model
				// constructor.
				final Cities_Model cities_model = new Cities_Model(
						c.getString(c.getColumnIndex(DB_Utils.KEY_CITYID)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_STATEID)),
						c.getString(c.getColumnIndex(DB_Utils.KEY_CITYNAME)));
				al.add(cities_model);
			} while (c.moveToNext());
			db.close();
		} else {
			db.close();
			al = null;
		}
		if (c != null) {
			c.close();
		}
		return al;
	}

	public ArrayList<HashMap<String, String>> getCitiestwo() {
		ArrayList<HashMap<String, String>> al = null;
		al = new ArrayList<HashMap<String, String>>();

		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_CITIES, null, null, null,
				null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				// Each row becomes a map keyed by the column-name constants, e.g.
				// map.get(DB_Utils.KEY_CITYNAME) gives the name, with one map per city in the
				// list.
				final HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put(DB_Utils.KEY_CITYID,
						c.getString(c.getColumnIndex(DB_Utils.KEY_CITYID)));
				hashmap.put(DB_Utils.KEY_STATEID,
						c.getString(c.getColumnIndex(DB_Utils.KEY_STATEID)));
				hashmap.put(DB_Utils.KEY_CITYNAME,
						c.getString(c.getColumnIndex(DB_Utils.KEY_CITYNAME)));
				al.add(hashmap);
			} while (c.moveToNext());
			db.close();
		} else {
			db.close();
			al = null;
		}
		if (c != null) {
			c.close();
		}
		return al;
	}

	public ArrayList<String> getCityNames() {
		ArrayList<String> al = null;
		al = new ArrayList<String>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_CITIES, null, null, null,
				null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				// Collects just the name of each city in cursor order; an empty table gives null.
				al.add(c.getString(c.getColumnIndex(DB_Utils.KEY_CITYNAME)));
			} while (c.moveToNext());
			db.close();
		} else {
			db.close();
			al = null;
		}
		if (c != null) {
			c.close();
		}
		return al;
	}

	/**
	 * Establishing connection to Database and Insert SUBAREA values.
	 * */

	public void insertSubArea(final String subareaid, final String cityid,
			final String subareaname) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_SUBAREAID, subareaid);
		cv.put(DB_Utils.KEY_CITYID, cityid);
		cv.put(DB_Utils.KEY_SUBANAME, subareaname);
		final String where = DB_Utils.KEY_SUBAREAID + "=?";
		final String[] whereArgs = { String.valueOf(subareaid) };
		// The id is looked up first: an existing row is updated, otherwise a new one is inserted,
		// so repeated calls with the same id do not add a second row.
		final Cursor c = db.query(true, DB_Utils.TBL_SUBAREA, null, where,
				whereArgs, null, null, null, null);
		// When the query returns a null cursor nothing is written and the database is left as it
		// is.
		if (c != null) {
			if (c.moveToFirst()) {
				if (db.update(DB_Utils.TBL_SUBAREA, cv, where, whereArgs) > 0) {
					LogUtils.v("SubArea Updated", "TRUE");
				} else {
					LogUtils.v("SubArea Updated", "FAIL");
				}
			} else {
				if (db.insert(DB_Utils.TBL_SUBAREA, null, cv) > 0) {
					LogUtils.v("SubArea inserted", "TRUE");
				} else {
					LogUtils.v("SubArea inserted", "FAIL");
				}
			}
			db.close();
		}
	}

	/**
	 * Establishing connection to Database and Update SUBAREA values.
	 * */

	public void updateSubArea(final String subareaid, final String cityid,
			final String subareaname) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_SUBAREAID, subareaid);
		cv.put(DB_Utils.KEY_CITYID, cityid);
		cv.put(DB_Utils.KEY_SUBANAME, subareaname);
		final String where = DB_Utils.KEY_SUBAREAID + "=?";
		// Matched on sub-area id; all three values are rewritten, so the sub-area can be moved to
		// another city.
		if (db.update(DB_Utils.TBL_SUBAREA, cv, where,
				new String[] { String.valueOf(subareaid) }) > 0) {
			LogUtils.v("SubArea Updated", "TRUE");
		} else {
			LogUtils.v("SubArea Updated", "FAIL");
		}
		db.close();
	}

	/**
	 * Get SUBAREA Details.
	 * 
	 * @param cityid
	 *            cityid.
	 * @return SUBAREA details
	 * */

	public ArrayList<SubArea_Model> getSubArea(final String cityid) {
		ArrayList<SubArea_Model> al = null;
		al = new ArrayList<SubArea_Model>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_CITYID + "=?";
		// Sub-areas are filtered by the owning city's id and mapped as id then name.
		final Cursor c = db.query(true, DB_Utils.TBL_SUBAREA, null, where,
				new String[] { String.valueOf(cityid) }, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					final SubArea_Model subarea_Model = new SubArea_Model(c
							.getString(c.getColumnIndex(DB_Utils.KEY_SUBAREAID)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_SUBAREANAME)));
					al.add(subarea_Model);
				} while (c.moveToNext());
				// Returns the filled list straight from the loop; an empty result closes the
				// cursor and falls through to null.
				return al;
			} else {
				c.close();
			}
		}
		db.close();
		return null;
	}

	public void insertMyTests(final String transactiondetailid,
			final String transactionid, final String dcid,
			final String testid, final String price,
			final String deadlinedate, final String discount,
			final String healthpackageid, final String itemtypeid,
			final String patientid, final String testfor,
			final String status, final String transactiondate,
			final String dcname, final String mobilelogourl,
			final String address1, final String testname,
			final String healthpackagename, final String itemtype,
			final String buttonstatus) {
		// Twenty string values form one row of the my-tests table; getMyTests and the two filtered
		// readers read them back in this same order.
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.TESTS_TRANSACTIONDETAILID, transactiondetailid);
		cv.put(DB_Utils.TESTS_TRANSACTIONID, transactionid);
		cv.put(DB_Utils.TESTS_DCID, dcid);
		cv.put(DB_Utils.TESTS_TESTID, testid);
		cv.put(DB_Utils.TESTS_PRICE, price);
		cv.put(DB_Utils.TESTS_DEADLINEDATE, deadlinedate);
		cv.put(DB_Utils.TESTS_DISCOUNT, discount);
		cv.put(DB_Utils.TESTS_HEALTHPACKAGEID, healthpackageid);
		cv.put(DB_Utils.TESTS_ITEMTYPEID, itemtypeid);
		cv.put(DB_Utils.TESTS_PATIENTID, patientid);
		cv.put(DB_Utils.TESTS_TESTFOR, testfor);
		cv.put(DB_Utils.TESTS_STATUS, status);
		cv.put(DB_Utils.TESTS_TRANSACTIONDATE, transactiondate);
		cv.put(DB_Utils.TESTS_DCNAME, dcname);
		cv.put(DB_Utils.TESTS_MOBILELOGOURL, mobilelogourl);
		cv.put(DB_Utils.TESTS_ADDRESS1, address1);
		cv.put(DB_Utils.TESTS_TESTNAME, testname);
		cv.put(DB_Utils.TESTS_HEALTHPACKAGENAME, healthpackagename);
		cv.put(DB_Utils.TESTS_ITEMTYPE, itemtype);
		cv.put(DB_Utils.TESTS_BUTTONSTATUS, buttonstatus);
		if (db.insert(DB_Utils.TBL_MYTEST, null, cv) > 0) {
			LogUtils.v("My Tests", "Inserted");
		} else {
			LogUtils.v("My Tests", "Failed to insert");
		}
		closeDb(db);
	}

	public void updateMyTests(final String transactiondetailid,
			final String transactionid, final String dcid,
			final String testid, final String price,
			final String deadlinedate, final String discount,
			final String healthpackageid, final String itemtypeid,
			final String patientid, final String testfor,
			final String status, final String transactiondate,
			final String dcname, final String mobilelogourl,
			final String address1, final String testname,
			final String healthpackagename, final String itemtype,
			final String buttonstatus) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.TESTS_TRANSACTIONDETAILID, transactiondetailid);
		cv.put(DB_Utils.TESTS_TRANSACTIONID, transactionid);
		cv.put(DB_Utils.TESTS_DCID, dcid);
		cv.put(DB_Utils.TESTS_TESTID, testid);
		cv.put(DB_Utils.TESTS_PRICE, price);
		cv.put(DB_Utils.TESTS_DEADLINEDATE, deadlinedate);
		cv.put(DB_Utils.TESTS_DISCOUNT, discount);
		cv.put(DB_Utils.TESTS_HEALTHPACKAGEID, healthpackageid);
		cv.put(DB_Utils.TESTS_ITEMTYPEID, itemtypeid);
		cv.put(DB_Utils.TESTS_PATIENTID, patientid);
		cv.put(DB_Utils.TESTS_TESTFOR, testfor);
		cv.put(DB_Utils.TESTS_STATUS, status);
		cv.put(DB_Utils.TESTS_TRANSACTIONDATE, transactiondate);
		cv.put(DB_Utils.TESTS_DCNAME, dcname);
		cv.put(DB_Utils.TESTS_MOBILELOGOURL, mobilelogourl);
		cv.put(DB_Utils.TESTS_ADDRESS1, address1);
		cv.put(DB_Utils.TESTS_TESTNAME, testname);
		cv.put(DB_Utils.TESTS_HEALTHPACKAGENAME, healthpackagename);
		cv.put(DB_Utils.TESTS_ITEMTYPE, itemtype);
		cv.put(DB_Utils.TESTS_BUTTONSTATUS, buttonstatus);
		// The transaction detail id is the match key; every other column, and the key itself with
		// the same value, is overwritten.
		final String where = DB_Utils.TESTS_TRANSACTIONDETAILID + "=?";
		if (db.update(DB_Utils.TBL_MYTEST, cv, where,
				new String[] { String.valueOf(transactiondetailid) }) > 0) {
			LogUtils.v("My Tests", "Updated");
		} else {
			LogUtils.v("My Tests", "Failed to update");
		}
		closeDb(db);
	}

	public boolean getTransactionDetailId(final String transactiondetailid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.TESTS_TRANSACTIONDETAILID + "=?";
		// Reports whether a my-tests row with this transaction detail id exists; the cursor and
		// database are closed on every path before returning.
		final Cursor c = db.query(true, DB_Utils.TBL_MYTEST, null, where,
				new String[] { String.valueOf(transactiondetailid) }, null,
				null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				c.close();
				db.close();
				return true;
			} else {
				c.close();
				db.close();
			}
		} else {
			db.close();
		}

		return false;
	}

	public ArrayList<MyTests_Model> getMyTests() {
		ArrayList<MyTests_Model> al = null;
		al = new ArrayList<MyTests_Model>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_MYTEST, null, null, null,
				null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					// Argument order matches the column order used by insertMyTests; adding a
					// column means changing the insert, the update and all three readers together.
					final MyTests_Model mytests_Model = new MyTests_Model(
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TRANSACTIONDETAILID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TRANSACTIONID)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_DCID)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_TESTID)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_PRICE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_DEADLINEDATE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_DISCOUNT)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_HEALTHPACKAGEID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_ITEMTYPEID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_PATIENTID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TESTFOR)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_STATUS)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TRANSACTIONDATE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_DCNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_MOBILELOGOURL)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_ADDRESS1)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TESTNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_HEALTHPACKAGENAME)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_ITEMTYPE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_BUTTONSTATUS)));
					al.add(mytests_Model);
				} while (c.moveToNext());
				db.close();
				return al;
			} else {
				c.close();
			}
		}
		db.close();
		return null;
	}

	public ArrayList<MyTests_Model> getMyTestByTest(final String type) {
		ArrayList<MyTests_Model> al = null;
		al = new ArrayList<MyTests_Model>();
		final SQLiteDatabase db = this.getReadableDatabase();
		// Rows are filtered on the item-type column by exact text match against type.
		final String where = DB_Utils.TESTS_ITEMTYPE + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_MYTEST, null, where,
				new String[] { String.valueOf(type) }, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					final MyTests_Model mytests_Model = new MyTests_Model(
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TRANSACTIONDETAILID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TRANSACTIONID)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_DCID)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_TESTID)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_PRICE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_DEADLINEDATE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_DISCOUNT)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_HEALTHPACKAGEID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_ITEMTYPEID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_PATIENTID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TESTFOR)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_STATUS)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TRANSACTIONDATE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_DCNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_MOBILELOGOURL)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_ADDRESS1)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TESTNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_HEALTHPACKAGENAME)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_ITEMTYPE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_BUTTONSTATUS)));
					al.add(mytests_Model);
				} while (c.moveToNext());
				db.close();
				return al;
			} else {
				c.close();
			}
		}
		db.close();
		return null;
	}

	public ArrayList<MyTests_Model> getMyTestByDates(final String fromdate,
			String enddate) {
		ArrayList<MyTests_Model> al = null;
		al = new ArrayList<MyTests_Model>();
		final SQLiteDatabase db = this.getReadableDatabase();
		// BETWEEN includes both bounds, and values are compared by SQLite's ordering of what is
		// stored, so for text dates only a year-month-day style format sorts in date order; a
		// lower bound above the upper bound matches nothing.
		final String samplequery = "SELECT * FROM " + DB_Utils.TBL_MYTEST
				+ " WHERE " + DB_Utils.TESTS_TRANSACTIONDATE
				+ " BETWEEN ? AND ?";
		// rawQuery binds the bounds positionally: fromdate fills the first placeholder and enddate
		// the second.
		final Cursor c = db.rawQuery(samplequery, new String[] {
				String.valueOf(fromdate), String.valueOf(enddate) });
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					final MyTests_Model mytests_Model = new MyTests_Model(
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TRANSACTIONDETAILID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TRANSACTIONID)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_DCID)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_TESTID)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_PRICE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_DEADLINEDATE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_DISCOUNT)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_HEALTHPACKAGEID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_ITEMTYPEID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_PATIENTID)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TESTFOR)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_STATUS)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TRANSACTIONDATE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_DCNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_MOBILELOGOURL)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_ADDRESS1)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_TESTNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_HEALTHPACKAGENAME)),
							c.getString(c.getColumnIndex(DB_Utils.TESTS_ITEMTYPE)),
							c.getString(c
									.getColumnIndex(DB_Utils.TESTS_BUTTONSTATUS)));
					al.add(mytests_Model);
				} while (c.moveToNext());
				db.close();
				return al;
			} else {
				c.close();
			}
		}
		db.close();
		return null;
	}

	// Establishing connection to Database and Insert MyReports values.

	public void insertMyReports_Model(final String PatientID,
			final String ConfirmedTestDate, final String LastUpdated,
			final String TransactionTestID,
			final String PatientpreviousTestid, final String FirstName,
			final String reportedon, final String Remarks,
			final String Reportdetails, final String DownloadID,
			final String DownloadName, final String Downloadtype,
			final String DownloadUrl) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_PATIENTID, PatientID);
		cv.put(DB_Utils.KEY_CONFIRMEDTESTDATE, ConfirmedTestDate);
		cv.put(DB_Utils.KEY_LASTUPDATED, LastUpdated);
		cv.put(DB_Utils.KEY_TRANSACTIONTESTID, TransactionTestID);
		cv.put(DB_Utils.KEY_PATIENTPREVIOUSTESTID, PatientpreviousTestid);
		cv.put(DB_Utils.KEY_FIRSTNAME, FirstName);
		cv.put(DB_Utils.KEY_REPORTEDON, reportedon);
		cv.put(DB_Utils.KEY_REMARKS, Remarks);
		cv.put(DB_Utils.KEY_REPORTDETAILS, Reportdetails);
		cv.put(DB_Utils.KEY_DOWNLOADID, DownloadID);
		cv.put(DB_Utils.KEY_DOWNLOADNAME, DownloadName);
		cv.put(DB_Utils.KEY_DOWNLOADTYPE, Downloadtype);
		cv.put(DB_Utils.KEY_DOWNLOADURL, DownloadUrl);
		// The outcome is only logged; the caller cannot tell from the void return whether the
		// report row was added.
		if (db.insert(DB_Utils.TBL_MYREPORTS, null, cv) > 0) {
			LogUtils.v("My Reports", "Inserted");
		} else {
			LogUtils.v("My Reports", "Failed to insert");
		}
	}

	// Establishing connection to Database and Update MyReports values.
	public void updateMyReports_Model(final String PatientID,
			final String ConfirmedTestDate, final String LastUpdated,
			final String TransactionTestID,
			final String PatientpreviousTestid, final String FirstName,
			final String reportedon, final String Remarks,
			final String Reportdetails, final String DownloadID,
			final String DownloadName, final String Downloadtype,
			final String DownloadUrl) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_PATIENTID, PatientID);
		cv.put(DB_Utils.KEY_CONFIRMEDTESTDATE, ConfirmedTestDate);
		cv.put(DB_Utils.KEY_LASTUPDATED, LastUpdated);
		cv.put(DB_Utils.KEY_TRANSACTIONTESTID, TransactionTestID);
		cv.put(DB_Utils.KEY_PATIENTPREVIOUSTESTID, PatientpreviousTestid);
		cv.put(DB_Utils.KEY_FIRSTNAME, FirstName);
		cv.put(DB_Utils.KEY_REPORTEDON, reportedon);
		cv.put(DB_Utils.KEY_REMARKS, Remarks);
		cv.put(DB_Utils.KEY_REPORTDETAILS, Reportdetails);
		cv.put(DB_Utils.KEY_DOWNLOADID, DownloadID);
		cv.put(DB_Utils.KEY_DOWNLOADNAME, DownloadName);
		cv.put(DB_Utils.KEY_DOWNLOADTYPE, Downloadtype);
		cv.put(DB_Utils.KEY_DOWNLOADURL, DownloadUrl);
		// Matched on the transaction test id, the same key getMyReportsTestIdAvailable checks, so
		// that check followed by this update or by insertMyReports_Model gives insert-or-update
		// behaviour.
		final String where = DB_Utils.KEY_TRANSACTIONTESTID + "=?";
		if (db.update(DB_Utils.TBL_MYREPORTS, cv, where,
				new String[] { String.valueOf(TransactionTestID) }) > 0) {
			LogUtils.v("My Reports", "Updated");
		} else {
			LogUtils.v("My Reports", "Failed to update");
		}
	}

	/**
	 * Check whether a MyReports entry exists for the testid.
	 * 
	 * @param testid
	 *            testid.
	 * @return true if there or false if not there
	 * */
	public boolean getMyReportsTestIdAvailable(final String testid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_TRANSACTIONTESTID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_MYREPORTS, null, where,
				new String[] { String.valueOf(testid) }, null, null, null, null);
		// A null cursor and an empty result both lead to false; any matching row leads to true.
		if (c != null) {
			if (c.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * Get MyReports Details from Database.
	 * 
	 * @return MyReports details
	 * */

	public ArrayList<MyReports_Model> getMyReports() {
		ArrayList<MyReports_Model> al = null;
		al = new ArrayList<MyReports_Model>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_MYREPORTS, null, null,
				null, null, null, null, null);
		// Every row of the result is written to the log as one string before mapping; moveToFirst
		// below then starts the mapping from the first row.
		LogUtils.v("data", DatabaseUtils.dumpCursorToString(c));
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					// Thirteen values in the same order insertMyReports_Model writes them, from
					// patient id through download URL.
					final MyReports_Model myreports_Model = new MyReports_Model(
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_PATIENTID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_CONFIRMEDTESTDATE)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_LASTUPDATED)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_TRANSACTIONTESTID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_PATIENTPREVIOUSTESTID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_FIRSTNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_REPORTEDON)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_REMARKS)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_REPORTDETAILS)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_DOWNLOADID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_DOWNLOADNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_DOWNLOADTYPE)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_DOWNLOADURL)));
					al.add(myreports_Model);
				} while (c.moveToNext());
				db.close();
				return al;
			} else {
				c.close();
			}
		}
		db.close();
		return null;
	}

	/**
	 * Get MyReports Details from Database by patient id.
	 * 
	 * @param patientid
	 *            patientid.
	 * @return MyReports details
	 * */

	public ArrayList<MyReports_Model> getMyReportsByPatientId(
			final String Patientid) {
		ArrayList<MyReports_Model> al = null;
		al = new ArrayList<MyReports_Model>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.KEY_PATIENTID + "=?";
		// Only reports whose patient id equals the argument exactly are returned; none gives null.
		final Cursor c = db.query(true, DB_Utils.TBL_MYREPORTS, null, where,
				new String[] { String.valueOf(Patientid) }, null, null, null,
				null);
		LogUtils.v("data", DatabaseUtils.dumpCursorToString(c));
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					final MyReports_Model myreports_Model = new MyReports_Model(
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_PATIENTID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_CONFIRMEDTESTDATE)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_LASTUPDATED)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_TRANSACTIONTESTID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_PATIENTPREVIOUSTESTID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_FIRSTNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_REPORTEDON)),
							c.getString(c.getColumnIndex(DB_Utils.KEY_REMARKS)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_REPORTDETAILS)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_DOWNLOADID)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_DOWNLOADNAME)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_DOWNLOADTYPE)),
							c.getString(c
									.getColumnIndex(DB_Utils.KEY_DOWNLOADURL)));
					al.add(myreports_Model);
				} while (c.moveToNext());
				db.close();
				return al;
			} else {
				c.close();
			}
		}
		db.close();
		return null;
	}

	/**
	 * Establishing connection to Database and Insert Specialization values.
	 * */
	public void insertSepcializationId(final String specializationName,
			final String specializationId) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		// The parameter order is name then id, the reverse of the column order written here, so
		// callers must pass the name first.
		cv.put(DB_Utils.KEY_SPECIALIZATIONID, specializationId);
		cv.put(DB_Utils.KEY_SPECIALIZATIONNAME, specializationName);
		if (db.insert(DB_Utils.TBL_SPECIALIZATIONS, null, cv) > 0) {
			LogUtils.v("specialization", "Inserted");
		} else {
			LogUtils.v("specialization", "Failed to insert");
		}
		db.close();
	}

	/**
	 * Get Specialization Details from Database.
	 * */
	public ArrayList<Specialization_Model> getAllApecializations() {
		final SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Specialization_Model> al = new ArrayList<Specialization_Model>();
		final Cursor c = db.query(true, DB_Utils.TBL_SPECIALIZATIONS, null,
				null, null, null, null, null, null);
		// Each row maps to id then name; an empty table returns null rather than an empty list.
		if (c != null && c.moveToFirst()) {
			do {
				final Specialization_Model specialization_Model = new Specialization_Model(
						c.getString(c
								.getColumnIndex(DB_Utils.KEY_SPECIALIZATIONID)),
						c.getString(c
								.getColumnIndex(DB_Utils.KEY_SPECIALIZATIONNAME)));
				al.add(specialization_Model);
			} while (c.moveToNext());
			db.close();
		} else {
			db.close();
			al = null;
		}
		return al;
	}

	/**
	 * Insert Doctors information into database.
	 * */
	public void insertMyDoctors(final String PatientDoctorID,
			final String DoctorName, final String Qualification,
			final String SpecializationName, final String SpecializationID,
			final String Address, final String Email, final String Mobile,
			final String Password, final String DoctorLogin,
			final String SendMail, String state, String city) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		// Thirteen values form one doctor row, keyed later by the patient doctor id in
		// updateMyDoctors and getMyDoctorsByPatientDoctorId.
		cv.put(DB_Utils.DOCTORS_PATIENTDOCTORID, PatientDoctorID);
		cv.put(DB_Utils.DOCTORNAME, DoctorName);
		cv.put(DB_Utils.DOCTORQUALIFICATION, Qualification);
		cv.put(DB_Utils.DOCTORSPECIALIZATIONNAME, SpecializationName);
		cv.put(DB_Utils.DOCTORSPECIALIZATIONID, SpecializationID);
		cv.put(DB_Utils.DOCTORADDRESS, Address);
		cv.put(DB_Utils.DOCTOREMAIL, Email);
		cv.put(DB_Utils.DOCTORMOBILE, Mobile);
		cv.put(DB_Utils.DOCTORPASSWORD, Password);
		cv.put(DB_Utils.DOCTORLOGIN, DoctorLogin);
		cv.put(DB_Utils.DOCTORSENDEMAIL, SendMail);
		cv.put(DB_Utils.DOCTORSTATE, state);
		cv.put(DB_Utils.DOCTORCITY, city);
		if (db.insert(DB_Utils.TBL_MYDOCTORS, null, cv) > 0) {
			LogUtils.v("MyDoctors", "Inserted");
		} else {
			LogUtils.v("MyDoctors", "Failed to Insert");
		}
		db.close();
	}

	public void updateMyDoctors(final String PatientDoctorID,
			final String DoctorName, final String Qualification,
			final String SpecializationName, final String SpecializationID,
			final String Address, final String Email, final String Mobile,
			final String Password, final String DoctorLogin,
			final String SendMail, String state, String city) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.DOCTORS_PATIENTDOCTORID, PatientDoctorID);
		cv.put(DB_Utils.DOCTORNAME, DoctorName);
		cv.put(DB_Utils.DOCTORQUALIFICATION, Qualification);
		cv.put(DB_Utils.DOCTORSPECIALIZATIONNAME, SpecializationName);
		cv.put(DB_Utils.DOCTORSPECIALIZATIONID, SpecializationID);
		cv.put(DB_Utils.DOCTORADDRESS, Address);
		cv.put(DB_Utils.DOCTOREMAIL, Email);
		cv.put(DB_Utils.DOCTORMOBILE, Mobile);
		cv.put(DB_Utils.DOCTORPASSWORD, Password);
		cv.put(DB_Utils.DOCTORLOGIN, DoctorLogin);
		cv.put(DB_Utils.DOCTORSENDEMAIL, SendMail);
		cv.put(DB_Utils.DOCTORSTATE, state);
		cv.put(DB_Utils.DOCTORCITY, city);
		// Matched on the patient doctor id; all thirteen columns are rewritten, and an unknown id
		// changes nothing and only logs.
		final String where = DB_Utils.DOCTORS_PATIENTDOCTORID + "=?";
		if (db.update(DB_Utils.TBL_MYDOCTORS, cv, where,
				new String[] { String.valueOf(PatientDoctorID) }) > 0) {
			LogUtils.v("MyDoctors", "Updated");
		} else {
			LogUtils.v("MyDoctors", "Failed to Update");
		}
		db.close();
	}

	/**
	 * Get My Doctors Details.
	 * 
	 * @return My Doctors details
	 * */
	public ArrayList<Doctors_Model> getMyDoctors() {
		final SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Doctors_Model> al = new ArrayList<Doctors_Model>();
		final Cursor c = db.query(true, DB_Utils.TBL_MYDOCTORS, null, null,
				null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				// Constructor order follows the insert order, ending with state and city.
				final Doctors_Model doctors_Model = new Doctors_Model(
						c.getString(c
								.getColumnIndex(DB_Utils.DOCTORS_PATIENTDOCTORID)),
						c.getString(c.getColumnIndex(DB_Utils.DOCTORNAME)),
						c.getString(c
								.getColumnIndex(DB_Utils.DOCTORQUALIFICATION)),
						c.getString(c
								.getColumnIndex(DB_Utils.DOCTORSPECIALIZATIONNAME)),
						c.getString(c
								.getColumnIndex(DB_Utils.DOCTORSPECIALIZATIONID)),
						c.getString(c.getColumnIndex(DB_Utils.DOCTORADDRESS)),
						c.getString(c.getColumnIndex(DB_Utils.DOCTOREMAIL)),
						c.getString(c.getColumnIndex(DB_Utils.DOCTORMOBILE)),
						c.getString(c.getColumnIndex(DB_Utils.DOCTORPASSWORD)),
						c.getString(c.getColumnIndex(DB_Utils.DOCTORLOGIN)),
						c.getString(c.getColumnIndex(DB_Utils.DOCTORSENDEMAIL)),
						c.getString(c.getColumnIndex(DB_Utils.DOCTORSTATE)),
						c.getString(c.getColumnIndex(DB_Utils.DOCTORCITY)));
				al.add(doctors_Model);
			} while (c.moveToNext());
			db.close();
		} else {
			db.close();
			al = null;
		}
		if (c != null) {
			c.close();
		}
		return al;
	}

	/**
	 * Get My Doctors Details by PatientDoctorId.
	 * 
	 * @return My Doctors details
	 * */
	public Doctors_Model getMyDoctorsByPatientDoctorId(
			final String patientdoctorid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.DOCTORS_PATIENTDOCTORID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_MYDOCTORS, null, where,
				new String[] { String.valueOf(patientdoctorid) }, null, null,
				null, null);
		Doctors_Model model = null;
		// Only the first matching row is mapped; with no match the method returns null.
		if (c != null && c.moveToFirst()) {
			model = new Doctors_Model(
					c.getString(c
							.getColumnIndex(DB_Utils.DOCTORS_PATIENTDOCTORID)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTORNAME)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTORQUALIFICATION)),
					c.getString(c
							.getColumnIndex(DB_Utils.DOCTORSPECIALIZATIONNAME)),
					c.getString(c
							.getColumnIndex(DB_Utils.DOCTORSPECIALIZATIONID)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTORADDRESS)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTOREMAIL)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTORMOBILE)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTORPASSWORD)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTORLOGIN)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTORSENDEMAIL)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTORSTATE)),
					c.getString(c.getColumnIndex(DB_Utils.DOCTORCITY)));
			db.close();
		} else {
			db.close();
			model = null;
		}
		if (c != null) {
			c.close();
		}
		return model;
	}

	public void insertMyRelatives(final String relativeid,
			final String firstname, final String mobile, final String state,
			final String city, final String relation,
			final String dob) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		// Seven values form one relative row, keyed later by the relative id in updateMyRelatives.
		cv.put(DB_Utils.RELATIVE_PATIENTID, relativeid);
		cv.put(DB_Utils.RELATIVE_PATIENTNAME, firstname);
		cv.put(DB_Utils.RELATIVE_PATIENTMOBILE, mobile);
		cv.put(DB_Utils.RELATIVE_PATIENTSTATE, state);
		cv.put(DB_Utils.RELATIVE_PATIENTCITY, city);
		cv.put(DB_Utils.RELATIVE_PATIENTRELATION, relation);
		cv.put(DB_Utils.RELATIVE_PATIENTDOB, dob);
		if (db.insert(DB_Utils.TBL_MYRELATIVES, null, cv) > 0) {
			LogUtils.v("MyDoctors", "Inserted");
		} else {
			LogUtils.v("MyDoctors", "Failed to Insert");
		}
		db.close();
	}

	/**
	 * Writes to the relatives table, keyed on the relative id. When no row matches it changes
	 * nothing and only logs.
	 */
	public void updateMyRelatives(final String relativeid, final String firstname,
			final String mobile, final String state, final String city,
			final String relation, final String dob) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.RELATIVE_PATIENTID, relativeid);
		cv.put(DB_Utils.RELATIVE_PATIENTNAME, firstname);
		cv.put(DB_Utils.RELATIVE_PATIENTMOBILE, mobile);
		cv.put(DB_Utils.RELATIVE_PATIENTSTATE, state);
		cv.put(DB_Utils.RELATIVE_PATIENTCITY, city);
		cv.put(DB_Utils.RELATIVE_PATIENTRELATION, relation);
		cv.put(DB_Utils.RELATIVE_PATIENTDOB, dob);
		final String where = DB_Utils.RELATIVE_PATIENTID + "=?";
		if (db.update(DB_Utils.TBL_MYRELATIVES, cv, where,
				new String[] { String.valueOf(relativeid) }) > 0) {
			LogUtils.v("MyDoctors", "Updated");
		} else {
			LogUtils.v("MyDoctors", "Failed to Update");
		}
		db.close();
	}

	/**
	 * Get My Releatives Details.
	 * 
	 * @return My Releatives details
	 * */
	public ArrayList<Relatives_model> getMyRelatives() {
		final SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<Relatives_model> al = new ArrayList<Relatives_model>();
		final Cursor c = db.query(true, DB_Utils.TBL_MYRELATIVES, null, null,
				null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				// Constructor order is id, name, mobile, state, city, relation and date of birth,
				// matching the insert order.
				final Relatives_model relatives_model = new Relatives_model(c
						.getString(c.getColumnIndex(DB_Utils.RELATIVE_PATIENTID)),
						c.getString(c.getColumnIndex(DB_Utils.RELATIVE_PATIENTNAME)),
						c.getString(c
								.getColumnIndex(DB_Utils.RELATIVE_PATIENTMOBILE)),
						c.getString(c
								.getColumnIndex(DB_Utils.RELATIVE_PATIENTSTATE)),
						c.getString(c.getColumnIndex(DB_Utils.RELATIVE_PATIENTCITY)),
						c.getString(c
								.getColumnIndex(DB_Utils.RELATIVE_PATIENTRELATION)),
						c.getString(c.getColumnIndex(DB_Utils.RELATIVE_PATIENTDOB)));
				al.add(relatives_model);
			} while (c.moveToNext());
			db.close();
		} else {
			db.close();
			al = null;
		}
		if (c != null) {
			c.close();
		}
		return al;
	}

	/**
	 * Insert Transactions details.
	 * 
	 * */
	public void insertTransactions(final String TransactionID,
			final String TransactionDate, final String TotalAmount,
			final String TotalDiscount, final String PaidAmount,
			final String Status, final String TransactionDateForDates,
			final String Receipt) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.TABLE_TRANSACTIONID, TransactionID);
		cv.put(DB_Utils.TABLE_TRANSACTIONDATE, TransactionDate);
		cv.put(DB_Utils.TABLE_TOTALAMOUNT, TotalAmount);
		cv.put(DB_Utils.TABLE_TOTALDISCOUNT, TotalDiscount);
		cv.put(DB_Utils.TABLE_PAIDAMOUNT, PaidAmount);
		cv.put(DB_Utils.TABLE_STATUS, Status);
		cv.put(DB_Utils.TABLE_TRANSACTIONDATEFORDATES, TransactionDateForDates);
		cv.put(DB_Utils.TABLE_RECIEPT, Receipt);
		// findTransactionId runs its own query before the write, making this an insert-or-update
		// keyed on TransactionID: an existing id is overwritten in place and a new one is added.
		if (findTransactionId(TransactionID) == true) {
			final String where = DB_Utils.TABLE_TRANSACTIONID + "=?";
			if (db.update(DB_Utils.TABLE_TRANSACTION, cv, where,
					new String[] { String.valueOf(TransactionID) }) > 0) {
				LogUtils.v("val", "Success");
			}
		} else {
			if (db.insert(DB_Utils.TABLE_TRANSACTION, null, cv) > 0) {
				LogUtils.v("val", "Success");
			}
		}
		db.close();
	}

	public boolean findTransactionId(final String TransactionID) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String where = DB_Utils.TABLE_TRANSACTIONID + "=?";
		final Cursor c = db.query(true, DB_Utils.TABLE_TRANSACTION, null,
				where, new String[] { String.valueOf(TransactionID) }, null,
				null, null, null);
		// A null cursor and an empty result both give false; any matching row gives true.
		if (c != null) {
			if (c.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Get Transactions Details.
	 * 
	 * @return Transactions details
	 * */

	public ArrayList<TrasnactionsModel> getTransactions() {
		ArrayList<TrasnactionsModel> arraytransaction = new ArrayList<TrasnactionsModel>();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TABLE_TRANSACTION, null, null,
				null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				final TrasnactionsModel trasnaction_Model = new TrasnactionsModel(
						c.getString(c.getColumnIndex(DB_Utils.TABLE_TRANSACTIONID)),
						c.getString(c.getColumnIndex("TransactionDate")),
						c.getString(c.getColumnIndex("TotalAmount")),
						c.getString(c.getColumnIndex("TotalDiscount")),
						c.getString(c.getColumnIndex("PaidAmount")),
						c.getString(c.getColumnIndex("Status")),
						c.getString(c.getColumnIndex("TransactionDateForDates")),
						c.getString(c.getColumnIndex("Receipt")));

				arraytransaction.add(trasnaction_Model);
			} while (c.moveToNext());
			db.close();
		} else {
			db.close();
			// An empty table returns null rather than an empty list.
			arraytransaction = null;
		}
		return arraytransaction;
	}

	/**
	 * Insert SelectedTest Id to sqlite if not already there.
	 * 
	 * @param testid
	 *            testid.
	 * */

	public void insertSelectedTests(final String testid, final String testname,String homevisitstatus) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_SELECTEDTESTID, testid);
		cv.put(DB_Utils.KEY_SELECTEDTESTNAME, testname);
		cv.put(DB_Utils.KEY_SELECTEDHOMETEST, homevisitstatus);
		// The insert is skipped when the test id is already selected, so calling twice with the
		// same id leaves a single row; a skipped call writes and logs nothing.
		if (!checkSelectedTestStatus(testid)) {
			final long val = db.insert(DB_Utils.TBL_SELECTEDTESTS, null, cv);
			db.close();
			if (val > 0) {
				LogUtils.v("selectedtest", "Inserted");
			} else {
				LogUtils.v("selectedtest", "failed to insert");
			}
		}
	}

	/**
	 * Check whether the test is already selected.
	 * 
	 * @return true if selected or false if not
	 * */
	public boolean checkSelectedTestStatus(final String testid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String from = DB_Utils.KEY_SELECTEDTESTID + "=?";
		final Cursor c = db.query(true, DB_Utils.TBL_SELECTEDTESTS, null, from,
				new String[] { String.valueOf(testid) }, null, null, null, null);
		// One stored row with this id is enough to count the test as selected.
		if (c != null && c.moveToFirst()) {
			c.close();
			return true;
		} else {
			c.close();
		}
		return false;

	}

	/**
	 * Delete a selected test by testid.
	 * 
	 * @return true or false
	 * */
	public boolean deleteSelectedTestId(final String testid) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final String from = DB_Utils.KEY_SELECTEDTESTID + "=?";
		final String rawquery = "DELETE FROM " + DB_Utils.TBL_SELECTEDTESTS
				+ " WHERE " + from;
		// The statement reports how many rows it removed, so an id with no stored row gives false.
		final SQLiteStatement stmt = db.compileStatement(rawquery);
		// The id fills the one placeholder; every row carrying that id is removed, so duplicates
		// would go together.
		stmt.bindString(1, String.valueOf(testid));
		final boolean deleted = stmt.executeUpdateDelete() > 0;
		stmt.close();
		return deleted;
	}

	/**
	 * Check whether any test is selected.
	 * 
	 * @return true or false
	 * */

	public boolean getTestCount() {
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_SELECTEDTESTS, null, null,
				null, null, null, null, null);
		// True when the selection table has at least one row; only existence is checked, and
		// getCountOfSelectedTests gives the number.
		if (c != null && c.moveToFirst()) {
			return true;
		} else {
			c.close();
		}
		return false;
	}
	public boolean getHomeVisistAvailableStatus() {
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_SELECTEDTESTS, null, null,
				null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				// Scans the selected tests and stops at the first whose home-visit value equals
				// "true" ignoring case, so "True" and "TRUE" both count; if none match the loop
				// ends and false is returned.
				if(c.getString(c.getColumnIndex(DB_Utils.KEY_SELECTEDHOMETEST)).equalsIgnoreCase("true"))
				{
					return true;
				}
			} while (c.moveToNext());
		}
		c.close();
		
		return false;
	}

	/**
	 * Get the selected test ids separated by commas.
	 * 
	 * @return selected test ids or empty string
	 * */

	public String getSelectedtTestString() {
		final StringBuilder sb = new StringBuilder();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_SELECTEDTESTS, null, null,
				null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				// Each id is followed by a comma as it is appended, in the order the query returns
				// rows.
				final String tempa = c.getString(c
						.getColumnIndex(DB_Utils.KEY_SELECTEDTESTID)) + ",";
				sb.append(tempa);
			} while (c.moveToNext());
		} else {
			c.close();
			return "";
		}

		// Drops the trailing comma, e.g. ids 12 and 7 build "12,7," and return "12,7"; an empty
		// table returns an empty string earlier.
		return sb.toString().substring(0, sb.toString().length() - 1);
	}
	/**
	 * Builds exactly the same comma-joined id string as getSelectedtTestString.
	 */
	public String getSelectedtTestStringtwo() {
		final StringBuilder sb = new StringBuilder();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_SELECTEDTESTS, null, null,
				null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				final String tempa = c.getString(c
						.getColumnIndex(DB_Utils.KEY_SELECTEDTESTID)) + ",";
				sb.append(tempa);
			} while (c.moveToNext());
		} else {
			c.close();
			return "";
		}

		return sb.toString().substring(0, sb.toString().length() - 1);
	}
	public String getSelectedTestHomeVisitStatus() {
		final SQLiteDatabase db = this.getReadableDatabase();
		// The literal 'True' is matched as stored; under the default binary collation this
		// comparison is case-sensitive, unlike the ignore-case check in
		// getHomeVisistAvailableStatus.
		final String where = DB_Utils.KEY_SELECTEDHOMETEST + "='True'";
		final Cursor c = db.query(true, DB_Utils.TBL_SELECTEDTESTS, null, where,
				null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			// The result is the text "true" or "false", not a boolean.
			return "true";
		} else {
			c.close();
			return "false";
		}
	}

	public boolean updateSelectedTestHomeVisitStatus(final String testid, final String homevisitstatus) {
		boolean val=false;
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put(DB_Utils.KEY_SELECTEDHOMETEST,homevisitstatus);
		final String where = DB_Utils.KEY_SELECTEDTESTID + "=?";
		// Only the home-visit value changes; true means at least one selected row had this test
		// id.
		if (db.update(DB_Utils.TBL_SELECTEDTESTS, cv, where,
				new String[] { String.valueOf(testid) }) > 0) {
			LogUtils.v("updatehomeviststatus", "true");
			val=true;
		} else {
			LogUtils.v("updatehomeviststatus", "false");
			val=false;
		}
		return val;
	}
	public int getCountOfSelectedTests()
	{
		final SQLiteDatabase db = this.getReadableDatabase();
		int iCount =0;
		// Unlike the DISTINCT queries elsewhere, count(*) counts identical rows separately.
		Cursor mCount= db.rawQuery("select count(*) from "+DB_Utils.TBL_SELECTEDTESTS, null);
		if(mCount!= null)
		{
			// count(*) yields exactly one row, so moveToFirst succeeds and column 0 holds the
			// number, e.g. three selected tests give 3.
			mCount.moveToFirst();
			iCount= mCount.getInt(0);
			mCount.close();
		}
		return iCount;
	}
	/**
	 * Get the selected test names separated by line breaks.
	 * 
	 * @return selected test names or "No data"
	 * */

	public String getAllSelectedTextString() {
		final StringBuilder sb = new StringBuilder();
		final SQLiteDatabase db = this.getReadableDatabase();
		final Cursor c = db.query(true, DB_Utils.TBL_SELECTEDTESTS, null, null,
				null, null, null, null, null);
		if (c != null && c.moveToFirst()) {
			do {
				final String testname = c.getString(c
						.getColumnIndex(DB_Utils.KEY_SELECTEDTESTNAME));
				// Every name, the last included, is followed by two HTML line breaks, e.g. names A
				// and B give "A<br/><br/>B<br/><br/>", so the result is meant for HTML rendering.
				sb.append(testname + "<br/><br/>");
			} while (c.moveToNext());
		} else {
			c.close();
			// An empty selection returns the text "No data" instead of an empty string.
			return "No data";
		}
		return sb.toString();
	}

	public void closeDb(final SQLiteDatabase db) {
		try {
			// Any exception from close is swallowed, so callers go on as if the database were
			// closed.
			db.close();
		} catch (Exception e) {

		}
	}

	public void insertData(final String testid, final String testname,
			final String testdescription, final String testcategoryname,
			final String ishomevisit) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		// Column names are literal strings here rather than DB_Utils constants, so they must match
		// the home-visit table's CREATE statement exactly.
		cv.put("TestID", testid);
		cv.put("TestName", testname);
		cv.put("TestDescription", testdescription);
		cv.put("TestCategoryName", testcategoryname);
		cv.put("isHomeVisit", ishomevisit);
		if (db.insert("tbl_homevists", null, cv) > 0) {
			LogUtils.v("homevisittest", "inserted");
		} else {
			LogUtils.v("homevisittest", "failed to inserted");
		}
	}

	/**
	 * Insert data to knowledge center list to db
	 * 
	 * @param KnowledgeID
	 * @param DiseaseName
	 * @param Isactive
	 */
	public void insertKnowledgeCenterList(final String KnowledgeID,
			final String DiseaseName, final String Isactive) {
		final SQLiteDatabase db = this.getReadableDatabase();
		final ContentValues cv = new ContentValues();
		// Literal column names, as in insertData; the insert outcome is only logged.
		cv.put("KnowledgeID", KnowledgeID);
		cv.put("DiseaseName", DiseaseName);
		cv.put("Isactive", Isactive);
		if (db.insert("tbl_knowledgelist", null, cv) > 0) {
			LogUtils.v("knowledge list", "inserted");
		} else {
			LogUtils.v("knowledge list", "failed to insert");
		}
	}

	/***
	 * Get Knowledge center list from db;
	 * @return Cursor
	 */
	public Cursor getKnowledgeList() {
		ArrayList<String> al = null;
		al = new ArrayList<String>();
		final SQLiteDatabase db = this.getReadableDatabase();
		// All columns of distinct knowledge rows come back in an open cursor that the caller must
		// close.
		final Cursor c = db.query(true, "tbl_knowledgelist", null, null, null,
				null, null, null, null);
		return c;
	}

}
