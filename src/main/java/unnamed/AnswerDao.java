/*
 * Looks up Exhibit rows by question. findByQuestion reduces a Question2 to its id and hands it to
 * findByQuestionId, which runs an ORMLite equality query on the question_id column through the DAO
 * that BaseDao provides.
 */
package unnamed;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class AnswerDao extends BaseDao<Exhibit> {
    public AnswerDao(ConnectionSource connectionSource) {
        super(connectionSource, Exhibit.class);
    }

    public List<Exhibit> findByQuestionId(long questionId) {
        try {
            return getDao()
                    .queryBuilder()
                    .where()
                    .eq("question_id", questionId)
                    .query();
        } catch (SQLException e) {
            // The checked SQLException is rethrown unchecked with its cause attached, so callers
            // need no throws clause.
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public List<Exhibit> findByQuestion(Question2 question) {
        return findByQuestionId(question.getId());
    }

}
