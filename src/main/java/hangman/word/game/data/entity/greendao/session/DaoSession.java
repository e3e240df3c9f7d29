/*
 * Builds the DAOs of one session over a connection. Each DAO gets its own clone of the master's
 * config, so identity caches are not shared between sessions. Each DAO is then registered under
 * its entity class, so generic session calls such as insert(entity) find the right DAO.
 */
package hangman.word.game.data.entity.greendao.session;

import app.fenvazo.game.word.hangman.mygreendao.db.PalabrasDao;
import app.fenvazo.game.word.hangman.mygreendao.db.RegistrosDao;

import hangman.word.game.data.entity.Palabras;
import hangman.word.game.data.entity.RegistroEntry;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one database connection, each with its own copy of the configuration.
 */
public class DaoSession extends AbstractDaoSession {

    private final PalabrasDao palabrasDao;
    private final RegistrosDao registrosDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // get returns null for a class DaoMaster did not register. Cloning keeps initIdentityScope
        // from changing the master's shared copy.
        DaoConfig palabrasDaoConfig = daoConfigMap.get(PalabrasDao.class).clone();
        palabrasDaoConfig.initIdentityScope(type);
        DaoConfig registrosDaoConfig = daoConfigMap.get(RegistrosDao.class).clone();
        registrosDaoConfig.initIdentityScope(type);
        palabrasDao = new PalabrasDao(palabrasDaoConfig, this);
        registrosDao = new RegistrosDao(registrosDaoConfig, this);
        // Maps the entity class to its DAO, the lookup that AbstractDaoSession's generic methods
        // rely on.
        registerDao(Palabras.class, palabrasDao);
        registerDao(RegistroEntry.class, registrosDao);
    }

    public PalabrasDao getPalabrasDao() {
        return palabrasDao;
    }

    public RegistrosDao getRegistrosDao() {
        return registrosDao;
    }
}
