/*
 * Queries and updates ExamLibrary rows by import state. Each bulk method queries on
 * is_import_completed ordered by _id, then walks the rows in memory, skipping ids of 1 or lower.
 * It either changes the addedByGuest flag through DatabaseHelper's ExamLibrary DAO or collects
 * ids. Because findCompletedIds keeps only unflagged completed rows, archiveImportedItems hides
 * completed rows from it and removeImportedItems brings them back. SQL failures are rethrown as
 * RuntimeExceptions.
 */
package unnamed;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ImportTaskDao extends BaseDao<ExamLibrary> {
    public ImportTaskDao(ConnectionSource connectionSource) {
        super(connectionSource, ExamLibrary.class);
    }

    public List<ExamLibrary> findByHash(String hash) {
        try {
            // SelectArg binds the hash as a query parameter instead of splicing it into the SQL
            // text, so quotes in the value cannot break the statement.
            return getDao()
                .queryBuilder()
                .where()
                .eq("hash", new SelectArg(hash))
                .query();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }
    
    public void removeImportedItems(DatabaseHelper datab){
    	List<ExamLibrary> files = null;
    	try{
    		QueryBuilder<ExamLibrary, Long> qb = getDao().queryBuilder();
        	qb.orderBy("_id", true);
        	Where<ExamLibrary, Long> where = qb.where();
        	where.eq("is_import_completed", true);
        	files = where.query();
        	List<ExamLibrary> added = new ArrayList<ExamLibrary>();
        	for(int i = 0; i < files.size(); i++){
        		// Each loop in this class drops ids at or below 1.
        		if(files.get(i).getId() > 1){
        			// Clearing the flag lets this completed row appear again in findCompletedIds
        			// when isBoot is false.
        			files.get(i).setAddedByGuest(false);
            		// Rows are written back one at a time through the other DAO, one update call
            		// per row.
            		datab.getExamLibraryDao().update(files.get(i));
            	}
        	}
    	}catch(SQLException e){
    		throw new RuntimeException("SQL query failed.", e);
    	}
    }
    
    public List<Long> findPendingIds(){
    	List<ExamLibrary> files = null;
    	try{
    		QueryBuilder<ExamLibrary, Long> qb = getDao().queryBuilder();
        	qb.orderBy("_id", true);
        	Where<ExamLibrary, Long> where = qb.where();
        	where.eq("is_import_completed", false);
        	files = where.query();
        	List<Long> added = new ArrayList<Long>();
        	for(int i = 0; i < files.size(); i++){
        		// Pending means not completed and flagged addedByGuest. For example, rows (2,
        		// pending, flagged) and (3, pending, unflagged) give [2].
        		if(files.get(i).getId() > 1 && files.get(i).isAddedByGuest()){
            		added.add(files.get(i).getId());
            	}
        	}
        	return added;
    	}catch(SQLException e){
    		throw new RuntimeException("SQL query failed.", e);
    	}
    }
    
    public void queryAllImports(){
    	List<ExamLibrary> files = null;
    	try{
    		QueryBuilder<ExamLibrary, Long> qb = getDao().queryBuilder();
        	qb.orderBy("_id", true);
        	Where<ExamLibrary, Long> where = qb.where();
        	where.isNotNull("is_import_completed");
        	files = where.query();
    	}catch(SQLException e){
    		throw new RuntimeException("SQL query failed.", e);
    	}
    }
    
    public List<Long> findCompletedIds(boolean isBoot){
    	List<ExamLibrary> files = null;
    	try{
    		QueryBuilder<ExamLibrary, Long> qb = getDao().queryBuilder();
        	qb.orderBy("_id", true);
        	Where<ExamLibrary, Long> where = qb.where();
        	where.eq("is_import_completed", true);
        	files = where.query();
        	List<Long> added = new ArrayList<Long>();
        	for(int i = 0; i < files.size(); i++){
        		if(files.get(i).getId() > 1&& !files.get(i).isAddedByGuest()){
        			// With isBoot true nothing is added, so the list is always empty. Otherwise
        			// the list holds the completed, unflagged ids above 1 in _id order.
        			if(!isBoot){
        				added.add(files.get(i).getId());
        			}
            	}
        	}
        	return added;
    	}catch(SQLException e){
    		throw new RuntimeException("SQL query failed.", e);
    	}
    }
    
    public void archiveImportedItems(DatabaseHelper datab){
    	List<ExamLibrary> files = null;
    	try{
    		QueryBuilder<ExamLibrary, Long> qb = getDao().queryBuilder();
        	qb.orderBy("_id", true);
        	Where<ExamLibrary, Long> where = qb.where();
        	where.eq("is_import_completed", true);
        	files = where.query();
        	List<ExamLibrary> added = new ArrayList<ExamLibrary>();
        	for(int i = 0; i < files.size(); i++){
        		if(files.get(i).getId() > 1){
        			// Setting the flag removes this completed row from findCompletedIds results
        			// until removeImportedItems clears it.
        			files.get(i).setAddedByGuest(true);
            		datab.getExamLibraryDao().update(files.get(i));
            	}
        	}
    	}catch(SQLException e){
    		throw new RuntimeException("SQL query failed.", e);
    	}
    }

    /**
     * The ids of every library entry.
     */
    public List<Long> getAllIds() {
        // Unlike the methods above, there is no filter: id 1 and rows in any import state are
        // included, in the order findAll returns them.
        List<Long> ids = new ArrayList<>();
        for (ExamLibrary library : findAll()) {
            ids.add(library.getId());
        }
        return ids;
    }
}
