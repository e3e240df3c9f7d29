/*
 * Builds the greenDAO master for the two word tables and creates those tables by hand from each
 * DAO's property list. A DaoMaster wraps one connection and registers both DAO classes, which
 * fills the config map that newSession passes to every DaoSession. DatabaseOpenHelper opens a file
 * at SCHEMA_VERSION and calls createAllTables only when SQLite reports the file as new.
 */
package app.fenvazo.game.word.hangman.mygreendao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hangman.word.game.data.entity.greendao.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entry point to the greenDAO schema: the "palabras" and "registros" tables, whose columns are
 * those of each DAO's Properties. palabras.db, copied from the assets, has the same version, so
 * opening it keeps its rows.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform handle in greenDAO's Database interface, so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which DaoSession looks up by DAO class; a class left
        // out here would give null there.
        registerDaoClass(PalabrasDao.class);
        registerDaoClass(RegistrosDao.class);
    }

    public static void createAllTables(Database db) {
        createTable(db, PalabrasDao.class);
        createTable(db, RegistrosDao.class);
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        // IF NOT EXISTS lets this run on a file that already holds the table without failing.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + config.tablename + "\" (");
        for (Property property : config.properties) {
            // Only the property with ordinal 0 gets no leading comma. A primary key becomes
            // INTEGER PRIMARY KEY, a String becomes TEXT and anything else becomes INTEGER NOT
            // NULL; for example, a String column ing then an int column vista_ing append "ing"
            // TEXT, "vista_ing" INTEGER NOT NULL.
            sql.append(property.ordinal == 0 ? "\"" : ", \"").append(property.columnName).append("\" ")
                    .append(property.primaryKey ? "INTEGER PRIMARY KEY"
                            : property.type == String.class ? "TEXT" : "INTEGER NOT NULL");
        }
        db.execSQL(sql.append(')').toString());
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes the session cache entities by key, so two loads of one row give one
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens a database of this schema, creating its tables when the file is new.
     */
    public static class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SQLite compares this number with the version stored in the file to choose between
            // onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(new StandardDatabase(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
