/*
 * Maps rows of the "registros" table to RegistroEntry entities for greenDAO, using thirteen
 * columns: an id, a word, a view count, five int values and five strings. readEntity reads the
 * columns by position from a cursor. Two bindValues overloads hand off to matching private
 * bindEntity methods that fill parameters 1 to 13 in the same order. The DAO keeps the DaoSession
 * it was built with and hands it to each entity greenDAO attaches, so those entities can reach the
 * session.
 */
package app.fenvazo.game.word.hangman.mygreendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import hangman.word.game.data.entity.RegistroEntry;
import hangman.word.game.data.entity.greendao.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "registros".
*/
public class RegistrosDao extends AbstractDao<RegistroEntry, Long> {

    public static final String TABLENAME = "registros";

	/**
	 * Despite its name, this holds the DaoSession passed to the constructor, which attachEntity
	 * later hands to entities.
	 */
	public DaoSession daoConfig;


    /**
     * Column properties of the registros table.
     */
    public static class Properties {
        /**
         * Ordinals are column positions. readEntity reads offset+ordinal and bindEntity binds
         * ordinal+1, so Rs5 at ordinal 12 is read from column offset+12 and bound to parameter 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Ing = new Property(1, String.class, "ing", false, "ing");
        public final static Property Vista_ing = new Property(2, int.class, "vista_ing", false, "vista_ing");
        public final static Property Ri1 = new Property(3, int.class, "ri1", false, "ri1");       
        public final static Property Ri2 = new Property(4, int.class, "ri2", false, "ri2");
        public final static Property Ri3 = new Property(5, int.class, "ri3", false, "ri3");
        public final static Property Ri4 = new Property(6, int.class, "ri4", false, "ri4");
        public final static Property Ri5 = new Property(7, int.class, "ri5", false, "ri5");

        public final static Property Rs1 = new Property(8, String.class, "rs1", false, "rs1");
        public final static Property Rs2 = new Property(9, String.class, "rs2", false, "rs2");
        public final static Property Rs3 = new Property(10, String.class, "rs3", false, "rs3");
        public final static Property Rs4 = new Property(11, String.class, "rs4", false, "rs4");
        public final static Property Rs5 = new Property(12, String.class, "rs5", false, "rs5");


    }

	public RegistrosDao(DaoConfig config, DaoSession daoSession) { 
		super(config, daoSession);
		// Saved here so that attachEntity can reach it; the superclass receives its own copy of
		// the reference through super.
		this.daoConfig = daoSession;
    }

 	@Override
	public void attachEntity(RegistroEntry entity) {
		// greenDAO calls this when it attaches a loaded or inserted entity, giving that entity a
		// reference to the session.
		entity.setDaoSession(daoConfig);
	}

	@Override
	public Long getKey(RegistroEntry entity) {
		// Null-safe: a null entity yields a null key.
		return entity != null ? entity.id : null;
	}

	@Override
	public Long updateKeyAfterInsert(RegistroEntry entity, long rowId) {
		// Writes the database-assigned row id into the entity and returns it as the key.
		entity.id = rowId;
		return rowId;
	}	

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The id sits at column 0 relative to offset, the same column readEntity uses for id.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

 	@Override
	public final boolean isEntityUpdateable() {
		return true;
	} 	

	/**
	 * Clearing first means that a null id, word or rsN value leaves its parameter unbound, which
	 * SQLite treats as NULL, instead of keeping a value bound for an earlier entity.
	 */
	private void bindEntity(SQLiteStatement stmt, RegistroEntry entity) {
		stmt.clearBindings();
 
		Long id = entity.id;
		if (id != null) {
			stmt.bindLong(1, id);
		}
		
		String word = entity.getIng();
		if (word != null) {
			stmt.bindString(2, word);
		}

		// The six int values are always bound, as parameters 3 to 8.
		stmt.bindLong(3, entity.vistaIng);
		stmt.bindLong(4, entity.getRi1());
		stmt.bindLong(5, entity.getRi2());
		stmt.bindLong(6, entity.getRi3());
		stmt.bindLong(7, entity.getRi4());
		stmt.bindLong(8, entity.getRi5());
		
		String date1 = entity.getRs1();
		if (date1 != null) {
			stmt.bindString(9, date1);
		}
		
		String date2 = entity.getRs2();
		if (date2 != null) {
			stmt.bindString(10, date2);
		}
		
		String date3 = entity.getRs3();
		if (date3 != null) {
			stmt.bindString(11, date3);
		}
		
		String date4 = entity.getRs4();
		if (date4 != null) {
			stmt.bindString(12, date4);
		}
		
		String date5 = entity.getRs5();
		if (date5 != null) {
			stmt.bindString(13, date5);
		}
	}

	@Override
	public void bindValues(SQLiteStatement stmt, RegistroEntry entity) {
		// Only passes the call on to the SQLiteStatement version of bindEntity.
		bindEntity(stmt,(RegistroEntry)entity);
	}

	@Override
	public void bindValues(DatabaseStatement stmt, RegistroEntry entity) {
		// The same forwarding for greenDAO's DatabaseStatement wrapper, which goes to the second
		// bindEntity overload.
		bindEntity(stmt,(RegistroEntry)entity);
	}

	/**
	 * Binds the same thirteen parameters in the same order as the SQLiteStatement overload; a
	 * change to one must be made in the other.
	 */
	private void bindEntity(DatabaseStatement stmt, RegistroEntry entity) {
			stmt.clearBindings();
 
			Long id = entity.id;
			if (id != null) {
				stmt.bindLong(1, id);
			}

			String word = entity.getIng();
			if (word != null) {
				stmt.bindString(2, word);
			}

			stmt.bindLong(3, entity.vistaIng);
			stmt.bindLong(4, entity.getRi1());
			stmt.bindLong(5, entity.getRi2());
			stmt.bindLong(6, entity.getRi3());
			stmt.bindLong(7, entity.getRi4());
			stmt.bindLong(8, entity.getRi5());
			
			String date1 = entity.getRs1();
			if (date1 != null) {
				stmt.bindString(9, date1);
			}
			
			String date2 = entity.getRs2();
			if (date2 != null) {
				stmt.bindString(10, date2);
			}
			
			String date3 = entity.getRs3();
			if (date3 != null) {
				stmt.bindString(11, date3);
			}
			
			String date4 = entity.getRs4();
			if (date4 != null) {
				stmt.bindString(12, date4);
			}
			
			String date5 = entity.getRs5();
			if (date5 != null) {
				stmt.bindString(13, date5);
			}
	}	

	@Override
	public RegistroEntry readEntity(Cursor cursor, int offset) {
		// The constructor arguments are positional, so their order must match both RegistroEntry's
		// constructor and the column order in Properties. Only the id and String columns are
		// checked for NULL.
		RegistroEntry entity = new RegistroEntry( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ing
			cursor.getInt(offset + 2), // vista_ing
			cursor.getInt(offset + 3), // ri1
			cursor.getInt(offset + 4), // ri2
			cursor.getInt(offset + 5), // ri3
			cursor.getInt(offset + 6), // ri4
			cursor.getInt(offset + 7), // ri5
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // rs1
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rs2
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // rs3
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // rs4
			cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // rs5
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, RegistroEntry entity, int offset) {
		// Reads into a temporary entity, then copies every field into the caller's instance so
		// that the caller's reference stays valid.
		RegistroEntry row = readEntity(cursor, offset);
		entity.id = row.id;
		entity.ing = row.ing;
		entity.vistaIng = row.vistaIng;
		entity.ri1 = row.ri1;
		entity.ri2 = row.ri2;
		entity.ri3 = row.ri3;
		entity.ri4 = row.ri4;
		entity.ri5 = row.ri5;
		entity.rs1 = row.rs1;
		entity.rs2 = row.rs2;
		entity.rs3 = row.rs3;
		entity.rs4 = row.rs4;
		entity.rs5 = row.rs5;
	}

	@Override
	public boolean hasKey(RegistroEntry entity) {
		// Expects a non-null entity. A null id marks an entity that has not been inserted yet.
		return entity.id != null;
	}

}
