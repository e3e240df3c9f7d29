/*
 * Maps rows of the "palabras" table to Palabras entities and back for greenDAO, which calls these
 * overrides when it loads, inserts and updates rows. Reading goes through readEntity, which pulls
 * sixteen columns by their position from a cursor. Writing goes through the two bindValues
 * overloads, which fill statement parameters 1 to 16 in that same column order. The key is the
 * nullable Long id. After an insert, greenDAO writes the new row id back into the entity through
 * updateKeyAfterInsert.
 */
package app.fenvazo.game.word.hangman.mygreendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import hangman.word.game.data.entity.Palabras;
import hangman.word.game.data.entity.greendao.session.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PalabrasDao extends AbstractDao<Palabras, Long> {

	public static final String TABLENAME = "palabras";

	/**
	 * Each Property's first argument is its column position. readEntity reads column
	 * offset+ordinal, and bindValues binds parameter ordinal+1 because SQLite parameters start at
	 * 1. Reordering these entries means changing both methods to match.
	 */
	public static class Properties {
		/**
		 * Id is the only property flagged as primary key, so it is the Long key type this DAO is
		 * declared with.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "id");
		public final static Property Ing = new Property(1, String.class, "ing", false, "ing");
		public final static Property Esp = new Property(2, String.class, "esp", false, "esp");
		public final static Property Vista_ing = new Property(3, int.class, "vista_ing", false, "vista_ing");
		public final static Property Vista_esp = new Property(4, int.class, "vista_esp", false, "vista_esp");
		public final static Property Cat_id = new Property(5, int.class, "cat_id", false, "cat_id");
		public final static Property Cat_esp = new Property(6, String.class, "cat_esp", false, "cat_esp");
		public final static Property Cat_ing = new Property(7, String.class, "cat_ing", false, "cat_ing");
		public final static Property Frecuencia = new Property(8, int.class, "frecuencia", false, "frecuencia");
		public final static Property Distintos = new Property(9, int.class, "distintos", false, "distintos");
		public final static Property Length = new Property(10, int.class, "length", false, "length");
		public final static Property Wordtype = new Property(11, String.class, "wordtype", false, "wordtype");
		public final static Property Definition = new Property(12, String.class, "definition", false, "definition");
		public final static Property Dificultad = new Property(13, int.class, "dificultad", false, "dificultad");
		public final static Property Nivel = new Property(14, int.class, "nivel", false, "nivel");
		public final static Property Fnormalizada = new Property(15, int.class, "fnormalizada", false, "fnormalizada");
	}

	public PalabrasDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	@Override
	public Long getKey(Palabras entity) {
		// Returns null for a null entity instead of throwing, so callers can ask for the key of an
		// absent entity.
		return entity != null ? entity.id : null;
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is column 0 relative to offset, so it reads the same column as readEntity does
		// for id.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}
	
	@Override
	public final boolean isEntityUpdateable() {
		return true;
	}
		
	/** Binds a row from Cursor to a new entity. */
	@Override
	public Palabras readEntity(Cursor cursor, int offset) {
		// Only the nullable columns (id and the String columns) get index variables, because each
		// is used twice, in the isNull check and in the read. The int columns are read directly.
		// With offset 3, for example, idx4 is column 9 (cat_esp) and fnormalizada comes from
		// column 18.
		int idx1 = offset + 0;
		int idx2 = offset + 1;
		int idx3 = offset + 2;
		int idx4 = offset + 6;
		int idx5 = offset + 7;
		int idx6 = offset + 11;
		int idx7 = offset + 12;
		// The argument order must match the Palabras constructor exactly, since every value is
		// passed by position.
		Palabras entity = new Palabras( //
			cursor.isNull(idx1) ? null : cursor.getLong(idx1), // id
			cursor.isNull(idx2) ? null : cursor.getString(idx2), // ing
			cursor.isNull(idx3) ? null : cursor.getString(idx3), // esp
			cursor.getInt(offset + 3), // vista_ing 
			cursor.getInt(offset + 4), // vista_esp
			cursor.getInt(offset + 5), // cat_id
			cursor.isNull(idx4) ? null : cursor.getString(idx4), // cat_esp
			cursor.isNull(idx5) ? null : cursor.getString(idx5), // cat_ing
			cursor.getInt(offset + 8), // frecuencia
			cursor.getInt(offset + 9), // distintos
			cursor.getInt(offset + 10), // length 
			cursor.isNull(idx6) ? null : cursor.getString(idx6), // wordtype
			cursor.isNull(idx7) ? null : cursor.getString(idx7), // definition
			cursor.getInt(offset + 13), // dificultad
			cursor.getInt(offset + 14), // nivel 
			cursor.getInt(offset + 15) // fnormalizada
		);
		return entity;
	}

	/** Binds a row from Cursor to an existing entity. */
	@Override
	public void readEntity(Cursor cursor, Palabras entity, int offset) {
		// Builds a temporary entity and copies each field into the given instance, which keeps
		// that instance's identity for callers that already hold it.
		Palabras row = readEntity(cursor, offset);
		entity.id = row.id;
		entity.ing = row.ing;
		entity.esp = row.esp;
		entity.vistaIng = row.vistaIng;
		entity.vistaEsp = row.vistaEsp;
		entity.catId = row.catId;
		entity.catEsp = row.catEsp;
		entity.catIng = row.catIng;
		entity.frecuencia = row.frecuencia;
		entity.distintos = row.distintos;
		entity.length = row.length;
		entity.wordtype = row.wordtype;
		entity.definition = row.definition;
		entity.dificultad = row.dificultad;
		entity.nivel = row.nivel;
		entity.fnormalizada = row.fnormalizada;
	}

	@Override
	public boolean hasKey(Palabras entity) {
		// Expects a non-null entity, unlike getKey. A null id means the entity has not yet been
		// inserted.
		return entity.id != null;
	}

	@Override
	public Long updateKeyAfterInsert(Palabras entity, long rowId) {
		// Stores the database-assigned row id so that later updates and deletes of this entity can
		// find its row.
		entity.id = rowId;
		return rowId;
	}

	/** Binds values to the DatabaseStatement. */
	@Override
	public void bindValues(DatabaseStatement stmt, Palabras entity) {
		// Clearing first matters when greenDAO reuses a statement. Any parameter skipped below
		// because its value is null then stays unbound, which SQLite treats as NULL, instead of
		// keeping the previous entity's value.
		stmt.clearBindings();
		
		Long id = entity.id;
		// A null id leaves parameter 1 unbound, so the row's key comes from the insert result that
		// updateKeyAfterInsert writes back.
		if (id != null) {
			stmt.bindLong(1, id);
		}
		 
		String ing = entity.ing;
		if (ing != null) {
			stmt.bindString(2, ing);
		}
 
		String esp = entity.getEsp();
		if (esp != null) {
			stmt.bindString(3, esp);
		}
		// The int fields are always bound, since a primitive cannot be null.
		stmt.bindLong(4, entity.vistaIng);
		stmt.bindLong(5, entity.getVistaEsp());
		stmt.bindLong(6, entity.getCatId());
 
		String cat_esp = entity.getCatEsp();
		if (cat_esp != null) {
			stmt.bindString(7, cat_esp);
		} 

		String cat_ing = entity.catIng;
		if (cat_ing != null) {
			stmt.bindString(8, cat_ing);
		}
		stmt.bindLong(9, entity.getFrecuencia());
		stmt.bindLong(10, entity.getDistintos());
		stmt.bindLong(11, entity.getLength());
		
		String wordtype = entity.wordtype;
		if (wordtype != null) {
			stmt.bindString(12, wordtype);
		}
		
		String definition = entity.definition;
		if (definition != null) {
			stmt.bindString(13, definition);
		}
		
		stmt.bindLong(14, entity.dificultad);
		stmt.bindLong(15, entity.nivel);
		stmt.bindLong(16, entity.getFnormalizada());
	}
	
	/** Binds values to the SQLiteStatement. */
	@Override
    public void bindValues(SQLiteStatement stmt, Palabras entity) {
		
		// Produces the same bindings as the DatabaseStatement overload, parameter for parameter;
		// the two must be changed together.
		Palabras palabras = (Palabras) entity;

		stmt.clearBindings();

		Long id = palabras.id;
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String ing = palabras.ing;
		if (ing != null) {
			stmt.bindString(2, ing);
		}
 
		String esp = palabras.getEsp();
		if (esp != null) {
			stmt.bindString(3, esp);
		}
		stmt.bindLong(4, palabras.vistaIng);
		stmt.bindLong(5, palabras.getVistaEsp());
		stmt.bindLong(6, palabras.getCatId());

		String cat_esp = palabras.getCatEsp();
		if (cat_esp != null) {
			stmt.bindString(7, cat_esp);
		}

		String cat_ing = palabras.catIng;
		if (cat_ing != null) {
			stmt.bindString(8, cat_ing);
		}
		stmt.bindLong(9, palabras.getFrecuencia());
		stmt.bindLong(10, palabras.getDistintos());
		stmt.bindLong(11, palabras.getLength());
		
		String wordtype = palabras.wordtype;
		if (wordtype != null) {
			stmt.bindString(12, wordtype);
		}

		String definition = palabras.definition;
		if (definition != null) {
			stmt.bindString(13, definition);
		}
		
		stmt.bindLong(14, palabras.dificultad);
		stmt.bindLong(15, palabras.nivel);
		stmt.bindLong(16, palabras.getFnormalizada());
	}
}
