/*
 * Keeps the app's offline data in one SQLite database with six tables: quiz questions, students,
 * school records, images stored as text under a key, chapters and subjects. Each add method opens
 * the writable database and inserts inside a transaction, so a batch commits only when its loop
 * finishes. The get methods read rows back into model objects, mostly by column position, so those
 * positions must match the CREATE statements in onCreate. deleteChapters and deleteSubjetcs empty
 * their whole table, while questions, students, school rows and images are deleted by class,
 * school, row id or key. No method here closes the database.
 */
package fenmebex.com.lad.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import fenmebex.com.lad.Models.ModelChapter;
import fenmebex.com.lad.Models.ModelOpenSchool;
import fenmebex.com.lad.Models.ModelQuestions;
import fenmebex.com.lad.Models.ModelStudentData;
import fenmebex.com.lad.Models.ModelSubjects;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this makes onUpgrade run on the next open. Tables other than questions keep their
     * old columns because CREATE TABLE IF NOT EXISTS skips them, so a new column in any other
     * table needs its own ALTER TABLE there.
     */
    private static final int DATABASE_VERSION = 2;
    //Database Name
    private static final String DATABASE_NAME = "ladManager";
    //Table Names
    private static final String TABLE_QUESTIONS = "questions";
    private static final String TABLE_STUDENTS = "students";
    private static final String TABLE_SCHOOL_DATA = "school_data";
    private static final String TABLE_IMAGE_DATA = "image_data";
    private static final String TABLE_CHAPTERS = "chapters";
    private static final String TABLE_SUBJECTS = "subjects";
    //Questions Table Columns
    private static final String KEY_ID = "id";
    private static final String KEY_QUESTION_ID = "question_id";
    private static final String KEY_STATEMENT = "statement";
    private static final String KEY_OPTION_A = "option_a";
    private static final String KEY_OPTION_B = "option_b";
    private static final String KEY_OPTION_C = "option_c";
    private static final String KEY_OPTION_D = "option_d";
    private static final String KEY_SUBJECT = "subject";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_QUESTION_TYPE = "question_type";
    private static final String CLASS_ID_FK_CHAPTER = "class_id_fk";
    /**
     * Used as a column name in both the chapters and the questions table, so renaming it changes
     * both schemas.
     */
    private static final String SUBJECT_ID_FK_CHAPTER = "subject_id_fk";
    private static final String KEY_CHAPTER_ID_FK = "chapter_id_fk";
    private static final String KEY_CLASS_ID = "class_id";

    //Chapter Table Columns
    private static final String CHAPTER_ID = "chapter_id";
    private static final String CHAPTER_NAME = "chapter_name";
    private static final String CHAPTER_ISRTL = "is_rtl";
    //Subject Table Columns
    private static final String SUBJECT_NAME = "subject_name";
    private static final String SUBJECT_ID = "subject_id";
    private static final String CLASS_ID_FK_SUBJECT = "class_id_fk";
    //School Data columns
    private static final String SCHOOL_DATA_ID = "id";
    private static final String SCHOOL_ORIGINAL_ID = "school_id";
    private static final String SCHOOL_STATUS = "school_status";
    private static final String SCHOOL_LONG = "longitude";
    private static final String SCHOOL_LAT = "latitude";
    private static final String SCHOOL_VERSION = "version";
    private static final String SCHOOL_CAPTURE_DATE = "capture_date";
    private static final String SCHOOL_IMEI_CODE = "imei_code";
    private static final String SCHOOL_TOTAL_ENROLLMENTS = "total_enrollments";
    private static final String SCHOOL_PRESENT_STUDENTS = "present_students";


    //Student Table Columns
    private static final String STUDENT_ID = "id";
    private static final String STUDENT_NUMBER = "student_number";
    private static final String STUDENT_CLASS_ID = "class_id";
    private static final String STUDENT_PICTURE = "student_picture";
    private static final String STUDENT_ANSWERS = "answers";
    /**
     * Stored as TEXT. getStudents reads it back with Long.valueOf, so only numeric text can be
     * read back.
     */
    private static final String STUDENT_SCHOOL_ID = "school_idTable";

    //Images Data table columns
    private static final String IMAGE_DATA_ID = "id";
    private static final String IMAGE_DATA_KEY = "image_key";
    private static final String IMAGE_VALUE = "image_value";


    public DatabaseHandler(Context context) {
        // No database file is opened or created here; SQLiteOpenHelper does that on the first
        // getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //Database Creation
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions used by getQuestions: id 0, question_id 1, statement 2, options a to d
        // 3 to 6, subject 7, image 8, question_type 9, chapter_id_fk 10, subject_id_fk 11,
        // class_id 12.
        String CREATE_TABLE_QUESTIONS = "CREATE TABLE IF NOT EXISTS " + TABLE_QUESTIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_QUESTION_ID + " TEXT,"
                + KEY_STATEMENT + " TEXT,"
                + KEY_OPTION_A + " TEXT,"
                + KEY_OPTION_B + " TEXT,"
                + KEY_OPTION_C + " TEXT,"
                + KEY_OPTION_D + " TEXT,"
                + KEY_SUBJECT + " TEXT,"
                + KEY_IMAGE + " TEXT,"
                + KEY_QUESTION_TYPE + " TEXT,"
                + KEY_CHAPTER_ID_FK + " TEXT, "
                + SUBJECT_ID_FK_CHAPTER + " TEXT, "
                + KEY_CLASS_ID + " TEXT  "
                + " )";

        // Column positions used by getStudents: id 0, answers 1, student_picture 2, student_number
        // 3, class_id 4, school_idTable 5.
        String CREATE_TABLE_STUDENTS = "CREATE TABLE IF NOT EXISTS " + TABLE_STUDENTS + "("
                + STUDENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + STUDENT_ANSWERS + " TEXT,"
                + STUDENT_PICTURE + " TEXT,"
                + STUDENT_NUMBER + " INTEGER,"
                + STUDENT_CLASS_ID + " TEXT,"
                + STUDENT_SCHOOL_ID + " TEXT"
                + " )";

        // Column positions 0 to 9 in this order: id, school_id, school_status, longitude,
        // latitude, version, capture_date, imei_code, total_enrollments, present_students.
        // getLastSchoolData and getSchoolData read most of them by index.
        String CREATE_SCHOOL_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_SCHOOL_DATA + "("
                + SCHOOL_DATA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + SCHOOL_ORIGINAL_ID + " TEXT,"
                + SCHOOL_STATUS + " INTEGER,"
                + SCHOOL_LONG + " DOUBLE,"
                + SCHOOL_LAT + " DOUBLE,"
                + SCHOOL_VERSION + " TEXT,"
                + SCHOOL_CAPTURE_DATE + " TEXT,"
                + SCHOOL_IMEI_CODE + " TEXT, "
                + SCHOOL_TOTAL_ENROLLMENTS + " TEXT,"
                + SCHOOL_PRESENT_STUDENTS + " TEXT"
                + ")";

        String CREATE_TABLE_IMAGE_DATA = "CREATE TABLE IF NOT EXISTS " + TABLE_IMAGE_DATA + "("
                + IMAGE_DATA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + IMAGE_DATA_KEY + " TEXT,"
                + IMAGE_VALUE + " TEXT"
                + " )";

        // chapter_id takes the id put by addChapters, so a second row with the same id is rejected
        // by the primary key.
        String CREATE_TABLE_CHAPTERS = "CREATE TABLE IF NOT EXISTS " + TABLE_CHAPTERS + "("
                + CHAPTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CHAPTER_NAME + " TEXT,"
                + CLASS_ID_FK_CHAPTER + " INTEGER, "
                + SUBJECT_ID_FK_CHAPTER + " INTEGER, "
                + CHAPTER_ISRTL + " TEXT"
                + " )";
        // This table has no primary key or unique column, so adding the same subject twice stores
        // two rows.
        String CREATE_TABLE_SUBJECTS = "CREATE TABLE IF NOT EXISTS " + TABLE_SUBJECTS + "("
                + SUBJECT_ID + " INTEGER,"
                + SUBJECT_NAME + " TEXT,"
                + CLASS_ID_FK_SUBJECT + " INTEGER"
                + " )";
        // No table declares a foreign key to another, so these statements can run in any order.
        db.execSQL(CREATE_TABLE_QUESTIONS);
        db.execSQL(CREATE_TABLE_STUDENTS);
        db.execSQL(CREATE_SCHOOL_TABLE);
        db.execSQL(CREATE_TABLE_IMAGE_DATA);
        db.execSQL(CREATE_TABLE_CHAPTERS);
        db.execSQL(CREATE_TABLE_SUBJECTS);
    }

    /**
     * Every stored question is lost on a version bump; onCreate then makes the tables that are
     * missing and keeps the others with their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop the questions table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTIONS);
        // create new tables
        onCreate(db);
    }


    /**
     * Adding a list of questions
     */
    public void addQuestions(List<ModelQuestions> questions, String classID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues object is reused. Every key is put again on each pass, so each
            // insert carries only the current question's values. A key put only on some passes
            // would keep the previous question's value.
            ContentValues values = new ContentValues();
            for (ModelQuestions question : questions) {
                values.put(KEY_QUESTION_ID, question.getQuestion_id());
                values.put(KEY_STATEMENT, question.getStatement());
                values.put(KEY_OPTION_A, question.getOption_a());
                values.put(KEY_OPTION_B, question.getOption_b());
                values.put(KEY_OPTION_C, question.getOption_c());
                values.put(KEY_OPTION_D, question.getOption_d());
                values.put(KEY_SUBJECT, question.getSubject_name());
                values.put(KEY_IMAGE, question.getImage());
                values.put(KEY_QUESTION_TYPE, question.getQuestion_type());
                values.put(KEY_CHAPTER_ID_FK, question.getChapter_id_fk());

                values.put(SUBJECT_ID_FK_CHAPTER, question.getSubject_id());
                // Every question in the batch is tagged with the caller's classID rather than a
                // value from the model, and getQuestions and deleteQuestion filter on it.
                values.put(KEY_CLASS_ID, classID);
                // Log.d throws on a null message, so each value is logged as text.
                Log.d("Subject ID ==>> ", "" + question.getSubject_id());
                Log.d("Subject Name ==>> ", "" + question.getSubject_name());
                Log.d("Chapter ID ==>> ", "" + question.getChapter_id_fk());

                // insert returns -1 instead of throwing when a row is rejected, so that row is
                // skipped and the rest of the batch still commits.
                db.insert(TABLE_QUESTIONS, null, values);
            }
            // Without this call, endTransaction rolls back every insert of the batch.
            db.setTransactionSuccessful();
        } finally {
            // Runs even when a model getter throws, so the transaction always ends; in that case
            // the whole batch is rolled back.
            db.endTransaction();
        }
    }

    /**
     * Adding a student
     */
    public void addStudent(ModelStudentData student) {
        // Uses a transaction like the batch methods, although only one row is inserted.
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(STUDENT_ANSWERS, student.getAnswers());
            values.put(STUDENT_PICTURE, student.getStudent_picture());
            // getStudents and deleteStudents match against this value as text.
            values.put(STUDENT_SCHOOL_ID, student.getSchool_idTable());
            values.put(STUDENT_CLASS_ID, student.getClass_id());
            values.put(STUDENT_NUMBER, student.getStudent_number());
            db.insert(TABLE_STUDENTS, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adding Questions Image
     */
    public void addImage(String imageKey, String imageValue) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(IMAGE_DATA_KEY, imageKey);
            values.put(IMAGE_VALUE, imageValue);
            // Keys are not unique, so storing the same key again adds a second row rather than
            // replacing the first.
            db.insert(TABLE_IMAGE_DATA, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adding School Data
     */
    public void addSchoolData(ModelOpenSchool data) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(SCHOOL_ORIGINAL_ID, data.getSchool_id());
            values.put(SCHOOL_STATUS, data.getSchool_status());
            values.put(SCHOOL_LONG, data.getLongitude());
            values.put(SCHOOL_LAT, data.getLatitude());
            values.put(SCHOOL_VERSION, data.getVersion());
            values.put(SCHOOL_CAPTURE_DATE, data.getCapture_date());
            values.put(SCHOOL_TOTAL_ENROLLMENTS, data.getTotal_enrollment());
            values.put(SCHOOL_PRESENT_STUDENTS, data.getPresent_learners());
            // imei_code is never put, so rows added here hold NULL in column 7.
            db.insert(TABLE_SCHOOL_DATA, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adding List of Chapters
     */
    public void addChapters(List<ModelChapter> chapters) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (ModelChapter chapter : chapters) {
                // The chapter's own id becomes the row's primary key. A chapter whose id already
                // exists is rejected by insert and skipped.
                values.put(CHAPTER_ID, chapter.getChapter_id());
                values.put(CHAPTER_NAME, chapter.getChapter_name());
                values.put(CLASS_ID_FK_CHAPTER, chapter.getClass_idFK());
                values.put(SUBJECT_ID_FK_CHAPTER, chapter.getSubject_idFK());
                values.put(CHAPTER_ISRTL, chapter.getIs_rtl());
                db.insert(TABLE_CHAPTERS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteChapters() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every chapter with no filter and outside any transaction.
        db.execSQL("delete from " + TABLE_CHAPTERS);
    }

    /**
     * Adding List of Subjects
     */
    public void addSubjects(List<ModelSubjects> subjects) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            for (ModelSubjects subject : subjects) {
                // The ContentValues object is reused as in addQuestions, with each key put on
                // every pass.
                values.put(SUBJECT_ID, subject.getSubject_id());
                values.put(SUBJECT_NAME, subject.getSubject_Name());
                values.put(CLASS_ID_FK_SUBJECT, subject.getClass_id_fk());
                db.insert(TABLE_SUBJECTS, null, values);
            }
            db.setTransactionSuccessful();
            // Runs getSubjectsFromDB for class 1 inside the open transaction and discards the
            // result, so its only effect is writing the subject count and the class 1 subjects to
            // the log.
            getSubjectsFromDB(1);
        } finally {
            db.endTransaction();
        }
    }

    public void deleteSubjetcs() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every subject for every class.
        db.execSQL("delete from " + TABLE_SUBJECTS);
    }

    public ModelOpenSchool getLastSchoolData() {

        // Created up front, so the caller gets an empty model rather than null when the table has
        // no rows or the query throws.
        ModelOpenSchool data = new ModelOpenSchool();
        try {
            //select the last school
            String selectQuery = "SELECT * FROM school_data ORDER BY id DESC LIMIT 1";

            //Cursor takes the result of the above query
            Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);

            //Move to first row in the result
            if (cursor.moveToFirst()) {
                // Because of LIMIT 1 this loop runs at most once, on the row with the highest id,
                // which under AUTOINCREMENT is the most recently inserted one.
                do {
                    data.setId(cursor.getLong(0));
                    data.setSchool_id((cursor.getString(1)));
                    data.setSchool_status(cursor.getInt(2));
                    data.setLongitude(cursor.getDouble(3));
                    data.setLatitude(cursor.getDouble(4));
                    data.setVersion(cursor.getString(5));
                    data.setCapture_date(cursor.getString(6));
                    // These last two columns are looked up by name instead of by position.
                    data.setPresent_learners(cursor.getString(cursor.getColumnIndex(SCHOOL_PRESENT_STUDENTS)));
                    data.setTotal_enrollment(cursor.getString(cursor.getColumnIndex(SCHOOL_TOTAL_ENROLLMENTS)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }

    /**
     * get list of Questions
     */
    public List<ModelQuestions> getQuestions(String classId, String subjectId, String chapterId) {
        //Select All Query
        List<ModelQuestions> questionList = new ArrayList<ModelQuestions>();
        // Filters on all three ids as text, because those question columns are TEXT. ORDER BY
        // RANDOM() LIMIT 2 returns at most two matching questions, picked afresh on each call.
        String selectQuery = "SELECT  * FROM " + TABLE_QUESTIONS + " WHERE " + KEY_CLASS_ID + " = ? AND " + SUBJECT_ID_FK_CHAPTER + " = ? AND " + KEY_CHAPTER_ID_FK + " = ? ORDER BY RANDOM() LIMIT 2";
        Log.d("Select Query for QQ => ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();

        // String.valueOf turns a null id into the text "null", so the bind does not fail on null.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(classId), String.valueOf(subjectId), String.valueOf(chapterId)});
        //looping through all rows and adding them to list

        if (cursor.moveToFirst()) {
            do {
                ModelQuestions question = new ModelQuestions();
                // Positions follow CREATE_TABLE_QUESTIONS. The subject name, chapter and class
                // columns (7, 10 and 12) are not read back.
                question.setQuestion_id(cursor.getString(1));
                question.setStatement(cursor.getString(2));
                question.setOption_a(cursor.getString(3));
                question.setOption_b(cursor.getString(4));
                question.setOption_c(cursor.getString(5));
                question.setOption_d(cursor.getString(6));
                question.setSubject_id(cursor.getString(11));
                question.setImage(cursor.getString(8));
                question.setQuestion_type(cursor.getString(9));
                questionList.add(question);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return questionList;
    }

    /**
     * Counts every question of one chapter, whatever its class or subject, by fetching the
     * matching rows and taking the cursor's row count.
     */
    public int getQuestionCount(String chapter_idFK) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(
                TABLE_QUESTIONS,
                null,
                KEY_CHAPTER_ID_FK + " = ?",
                new String[]{chapter_idFK},
                null,
                null,
                null
        );

        int count = cursor.getCount();
        cursor.close();
        return count;

    }


    public List<ModelSubjects> getSubjectsFromDB(int classID) {
        // Counts the whole table just for this log line, before the filtered query runs.
        Log.d("Length of Subject ==>> ", "" + getSubjectsCount());
        SQLiteDatabase db = this.getReadableDatabase();
        List<ModelSubjects> subjectList = new ArrayList<ModelSubjects>();
        // classID is an int, so it goes into the SQL as a plain number literal and compares
        // against the INTEGER column class_id_fk.
        String selectQuery = "select * from " + TABLE_SUBJECTS + " where class_id_fk = " + classID;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ModelSubjects subject = new ModelSubjects();
                // Positions follow CREATE_TABLE_SUBJECTS: subject_id 0, subject_name 1,
                // class_id_fk 2.
                subject.setSubject_id(cursor.getInt(0));
                subject.setSubject_Name(cursor.getString(1));
                subject.setClass_id_fk(cursor.getInt(2));
                Log.d("Subject ID == >", String.valueOf(subject.getSubject_id()));
                // Log.d throws on a null message, so a subject stored without a name makes this
                // method throw.
                Log.d("Subject Name == >", subject.getSubject_Name());
                subjectList.add(subject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return subjectList;
    }

    /**
     * queryNumEntries runs a COUNT over the whole table, with no class filter.
     */
    public long getSubjectsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SUBJECTS);
    }

    public long getChaptersCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_CHAPTERS);
    }

    public List<ModelChapter> getChaptersFromDB(int class_id, int subject_id) {
        List<ModelChapter> chapterList = new ArrayList<ModelChapter>();
        // Both ids go into the SQL as number literals, and a chapter is returned only when both
        // match. For example, class 3 and subject 2 give "where class_id_fk = 3 and subject_id_fk
        // = 2".
        String selectQuery = "select * from " + TABLE_CHAPTERS + " where " + CLASS_ID_FK_CHAPTER + " = " + class_id + " and " + SUBJECT_ID_FK_CHAPTER + " = " + subject_id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ModelChapter chapter = new ModelChapter();
                chapter.setChapter_id(cursor.getInt(0));
                chapter.setChapter_name(cursor.getString(1));
                chapter.setClass_idFK(cursor.getInt(2));
                chapter.setSubject_idFK(cursor.getInt(3));
                // is_rtl is stored as TEXT and passed through unchanged.
                chapter.setIs_rtl(cursor.getString(4));
                chapterList.add(chapter);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return chapterList;
    }

    public void deleteQuestion(String class_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every question stored for that class. The id compares as text, as given to
        // addQuestions.
        db.delete(TABLE_QUESTIONS, "class_id = ?", new String[]{class_id});
    }

    public List<ModelStudentData> getStudents(String school_id) {
        //Select All Query
        List<ModelStudentData> studentList = new ArrayList<ModelStudentData>();
        String selectQuery = "SELECT  * FROM " + TABLE_STUDENTS + " WHERE " + STUDENT_SCHOOL_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(school_id)});
        //looping through all rows and adding them to list

        if (cursor.moveToFirst()) {
            do {
                ModelStudentData student = new ModelStudentData();
                student.setAnswers(cursor.getString(1));
                student.setStudent_picture(cursor.getString(2));
                // student_number is an INTEGER column but is read as text and parsed. A NULL value
                // makes parseInt throw NumberFormatException, which is not caught here.
                student.setStudent_number(Integer.parseInt(cursor.getString(3)));
                student.setClass_id(cursor.getString(4));
                // Long.valueOf throws NumberFormatException when the stored school id is NULL or
                // not numeric.
                student.setSchool_idTable(Long.valueOf(cursor.getString(5)));
                studentList.add(student);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return studentList;
    }

    public void deleteStudents(String school_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes all students of one school, matched against the text that addStudent stored.
        db.delete(TABLE_STUDENTS, "school_idTable = ?", new String[]{school_id});
    }

    //Delete School Data
    public void deleteSchoolData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the local row id, not the school_id column.
        db.delete(TABLE_SCHOOL_DATA, "id = ?", new String[]{id});
    }

    public ModelOpenSchool getSchoolData(String schoolId) {
        // Looks up by local row id, the value that getLastSchoolData passes to setId.
        String selectQuery = "SELECT  * FROM " + TABLE_SCHOOL_DATA + " WHERE " + "id" + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        ModelOpenSchool school = new ModelOpenSchool();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(schoolId)});
        // Returns null when no row matches, whereas getLastSchoolData returns an empty model.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            school.setId(cursor.getLong(0));
            school.setSchool_id((cursor.getString(1)));
            school.setSchool_status(cursor.getInt(2));
            school.setLongitude(cursor.getDouble(3));
            school.setLatitude(cursor.getDouble(4));
            school.setVersion(cursor.getString(5));
            school.setCapture_date(cursor.getString(6));
            // Column 7 is imei_code, which addSchoolData never fills, so it reads as null for
            // those rows. The enrollment and present-learner columns are not read here.
            school.setImei_code(cursor.getString(7));
            cursor.close();
            return school;
        } else {
            cursor.close();
            return null;
        }
    }

    public String getImage(String id) {
        String selectQuery = "SELECT  * FROM " + TABLE_IMAGE_DATA + " WHERE " + IMAGE_DATA_KEY + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // Returned as it is, an empty string, when no row has the key.
        String image = "";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is image_value. Each matching row overwrites the previous value, so
                // with duplicate keys the last row visited wins.
                image = cursor.getString(2);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return image;
    }


    public void deleteImageData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with that key, duplicates included.
        db.delete(TABLE_IMAGE_DATA, "image_key = ?", new String[]{id});
    }
}
