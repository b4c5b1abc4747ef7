package unnamed;

import com.j256.ormlite.support.ConnectionSource;

/**
 * DAO for the testlet (case study) rows of the "testlets" table.
 */
public class SettingsDao extends BaseDao<Testlet> {
    public SettingsDao(ConnectionSource connectionSource) {
        super(connectionSource, Testlet.class);
    }
}
