/*
 * Defines the schema of the SQLite database file tenderer.db, at version 1, as string constants
 * for table and column names, and creates it through SQLiteOpenHelper. Android calls onCreate only
 * when the file does not yet exist, and there it builds just two tables, exam_cars and exam_car,
 * whose column names come from the EXAM_CAR constants. Other classes, such as ExamCarDBHelper,
 * build their ContentValues and where clauses from these same constants, so renaming a column here
 * changes both the schema and its callers.
 */
package com.torsarex.myapplication.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "tenderer.db";
	/**
	 * An installed database keeps the schema it was created with: onCreate does not run again, and
	 * a higher VERSION makes the framework call onUpgrade instead.
	 */
	private static final int VERSION = 1 ;


	public static final String TABLE_ANSER_TYPE = "answertype";

	public static final String TABLE_QUESTION_EQTYPE = "eqype";


	public static final String TABLE_CITY_CID = "cid";
	public static final String TABLE_CITY_ID = "_id";
	public static final String TABLE_CITY_NAME = "name";

	// cache
	// 缓存表
	public static final String TABLE_TEST_ID = "_id";
	public static final String TABLE_TEST_USER = "testuser";
	public static final String TABLE_TEST_TESTID = "testid";
	public static final String TABLE_TEST_TESTNAME = "testname";
	public static final String TABLE_TEST_TESTTYPEID = "testtypeid";
	public static final String TABLE_TEST_TESTTYPENAME = "testtypename";
	public static final String TABLE_TEST_TIMES = "times";
	public static final String TABLE_TEST_NUM = "testnum";

	// 缓存试题表
	public static final String TABLE_QUESTION_ID = "_id";
	public static final String TABLE_QUESTION_TESTID = "testid";
	public static final String TABLE_QUESTION_QUSTIONID = "qustionid";
	public static final String TABLE_QUESTION_QUSTIONNAME = "qustionname";
	public static final String TABLE_QUESTION_QUSTIONNO = "qustionno";
	public static final String TABLE_QUESTION_QUSTYPE = "qustype";
	public static final String TABLE_QUESTION_ISRIGHT = "isright";
	public static final String TABLE_QUESTION_ANSWER = "answer";
	public static final String TABLE_QUESTION_ANALYSIS = "analysis";
	public static final String TABLE_QUESTION_GETSCORE = "getscore";
	public static final String TABLE_QUESTION_USER = "testuser";
	public static final String TABLE_QUESTION_MYANSWER = "myanswer";

	// 缓存答案表
	public static final String TABLE_OPTION_ID = "_id";
	public static final String TABLE_OPTION_USER = "testuser";
	public static final String TABLE_OPTION_QUESTION_ID = "question";
	public static final String TABLE_OPTION_QID = "qid";
	public static final String TABLE_OPTION_NUMBER = "number";
	public static final String TABLE_OPTION_TITLE = "title";
	public static final String TABLE_OPTION_TEST_ID = "testid";
	public static final String CITY_TABLE_NAME = "city";

	//暂时不用
	public static final String TEST_TABLE_NAME = "test";
	public static final String QUESTION_TABLE_NAME = "question";
	public static final String OPTION_TABLE_NAME = "option";

	public static final String EXAM_CARS_TABLE_NAME = "exam_cars";
	public static final String TABLE_EXAM_CARS_ID = "_id";
	//考试时间
	public static final String TABLE_EXAM_CARS_MINUTES = "minutes";

	/**
	 * Differs from EXAM_CARS_TABLE_NAME by one letter: exam_cars holds an exam duration in
	 * minutes, while exam_car holds one row per answer-sheet item.
	 */
	public static final String EXAM_CAR_TABLE_NAME = "exam_car";
	public static final String TABLE_EXAM_CAR_ID = "_id";
	public static final String TABLE_EXAM_CAR_NO = "No";
	//用户的选择结果  多项选择中间使用 | 隔开
	public static final String TABLE_EXAM_CAR_UIS = "UIs";
	public static final String TABLE_EXAM_CAR_ISD = "IsD";
	public static final String TABLE_EXAM_CAR_ISM = "IsM";
	public static final String TABLE_EXAM_CAR_ISC = "IsC";
	//试题顺序
	public static final String TABLE_EXAM_CAR_GPINX = "GpInx";
	//试题ID
	public static final String TABLE_EXAM_CAR_QID = "QID";
	//试题组顺序
	public static final String TABLE_EXAM_CAR_QINX = "QInx";
	public static final String TABLE_EXAM_CAR_S = "S";
	//用户得分
	public static final String TABLE_EXAM_CAR_P = "P";
	public static final String TABLE_EXAM_CAR_INX = "Inx";
	//试题的标准答案   多项选择中间使用 | 隔开
	public static final String TABLE_EXAM_CAR_T = "T";

	/**
	 * 构造器，根据默认tenderer.db，创建数据库
	 * 
	 * @param context
	 */
	public DBHelper(Context context) {
		// Passing null as the cursor factory keeps the default cursors; the file is not opened
		// here but on the first getWritableDatabase or getReadableDatabase call.
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql ;

		// Both tables use AUTOINCREMENT ids, so SQLite also keeps a sqlite_sequence table and
		// never reuses the id of a deleted row.
		sql = "CREATE TABLE "+EXAM_CARS_TABLE_NAME+"("+
				TABLE_EXAM_CARS_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
				TABLE_EXAM_CARS_MINUTES+" INTEGER"+
				")";
		db.execSQL(sql);


		// Booleans put through ContentValues are stored as 1 or 0, and the BOOLEAN and FLOAT
		// declarations give these columns numeric affinity, so queries compare their values as
		// numbers.
		sql = "CREATE TABLE "+EXAM_CAR_TABLE_NAME+
				"(" +
				TABLE_EXAM_CAR_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
				TABLE_EXAM_CAR_NO+" INTEGER,"+
				TABLE_EXAM_CAR_UIS+" VACHAR,"+
				TABLE_EXAM_CAR_ISD+" BOOLEAN,"+
				TABLE_EXAM_CAR_ISM+" BOOLEAN,"+
				TABLE_EXAM_CAR_ISC+" BOOLEAN,"+
				TABLE_EXAM_CAR_GPINX+" INTEGER,"+
				TABLE_EXAM_CAR_QID+" INTEGER,"+
				TABLE_EXAM_CAR_QINX+" INTEGER,"+
				TABLE_EXAM_CAR_S+" FLOAT,"+
				TABLE_EXAM_CAR_P+" FLOAT,"+
				TABLE_EXAM_CAR_INX+" INTEGER,"+
				TABLE_EXAM_CAR_T+" VACHAR"+
				")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
