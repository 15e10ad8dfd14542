package app.cache.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

 public class VideoAppsDatabase extends SQLiteOpenHelper {

    private static String databaseName = "video-apps.sqlite";
    private String databasePath = "";
    public SQLiteDatabase database = null;
    private Context context;

    public VideoAppsDatabase(Context context) {
        super(context, databaseName, null, 2);
        this.context = context;
        // The helper's own database folder, so that the existence check and the copy find the file
        // that the helper opens.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        // When the file exists it is opened directly as well as through the helper below, so two
        // connections can be held at once.
        if (databaseExists()) {
            openDatabase();
        } else {
            System.out.println("Database doesn't exist");
            try {
                // first run: copy the bundled database out of the assets
                createIfAbsent();
            } catch (IOException e) {

                // A failed copy is only printed, so construction goes on and the helper then opens
                // whatever file is there.
                e.printStackTrace();
            }

        }
        // This runs on every construction; with version 2 an existing file at a lower version
        // triggers onUpgrade here.
        openWritable();

    }

    /**
     * Left empty because the schema comes from the asset file rather than from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Reports only whether the file is present, not whether it holds a valid database.
     */
    private boolean databaseExists() {
        boolean exists = true;

        try {
            String filename = databasePath + databaseName;
            File db_file = new File(filename);
            exists = db_file.exists();
        } catch (SQLiteException exception) {
            //the database doesn't exist in this device
            System.out.println("Database doesn't exist");
            exists = false;
        }
        return exists;
    }


    /**
     * Overwrites the file in the database folder with the asset of the same name, copying 1024
     * bytes at a time until read returns no more.
     */
    private void copyDatabaseFromAssets() throws IOException {
        String databasePath = this.databasePath + databaseName;
        InputStream input = context.getAssets().open(databaseName);
        try {
            OutputStream output = new FileOutputStream(databasePath);
            try {
                byte[] buffer = new byte[1024];
                int length;
                // The loop stops on a read of zero or less; a stream returns -1 at its end.
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    public void openWritable() {
        getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    public void createIfAbsent() throws IOException {
        boolean dbExist = databaseExists();
        if (!dbExist) {
            //by calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            getReadableDatabase();
            // The empty database is closed before its file is overwritten.
            close();

            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new IOException("Error copying database", e);
            }
        }
    }

    public void openDatabase() throws SQLException {
        String databasePath = this.databasePath + databaseName;
        // Throws SQLException if the file cannot be opened read-write.
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        database.getVersion();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        Log.d("DbStatus", "DBUpdated Called");
        String favCatTbl = "DROP TABLE if exists " + "FavrotiesCategory";
        sqLiteDatabase.execSQL(favCatTbl);
        // Column types such as STRING and INTEGER (11) are accepted by SQLite through its type
        // affinity rules.
        String favCatTblCreate = "CREATE TABLE " + "FavrotiesCategory" + " (    id              INTEGER,\n" + "    Name            TEXT,\n" + "    Keyword         TEXT,\n" + "    CategoryType    BOOLEAN,\n" + "    PlayListCode    TEXT,\n" + "    IsPlayList      BOOLEAN,\n" + "    SortOrder       INTEGER,\n" + "    Images          TEXT,\n" + "    Link            TEXT,\n" + "    IsActive        BOOLEAN,\n" + "    OpacityImage    TEXT,\n" + "    FavouritesCount INTEGER,\n" + "    DataLimit       INTEGER (11),\n" + "    DataLimitActive BOOLEAN,\n" + "    YoutubeApi      BOOLEAN,\n" + "    ShortDesc       STRING\n)";
        sqLiteDatabase.execSQL(favCatTblCreate);

        String liketCatTbl= "DROP TABLE if exists " + "LikesCategoriesData";
        sqLiteDatabase.execSQL(liketCatTbl);
        String likeCatTblCreate =  "CREATE TABLE " + "LikesCategoriesData" + " (\n" +
                "    ID          INTEGER,\n" +
                "    Title       TEXT,\n" +
                "    ShortDesc   TEXT,\n" +
                "    TypeID      INTEGER,\n" +
                "    Image       TEXT,\n" +
                "    SourceName  TEXT,\n" +
                "    Active      BOOLEAN,\n" +
                "    YoutubeData BOOLEAN DEFAULT true\n" +
                ")";
        sqLiteDatabase.execSQL(likeCatTblCreate);
    }
}
