/*
 * Adapts a list of ExamSession2 to SessionListItemView rows. Count and items come straight from
 * the held list, and ids are list positions. createView always makes a fresh view, and bindView
 * hands the database, the session and the two selection flags to the view's bind. The setters
 * replace the list, context, database or flags without notifying observers, so callers follow them
 * with a notify call themselves.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.valrivio.view.list.BindingAdapter;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.view.item.SessionListItemView;

import java.util.List;

/**
 * Adapter used for listing the {@link ExamSession2}s
 */
public class SessionListAdapter extends BindingAdapter<SessionListItemView, ExamSession2>
{

    /**
     * Starts false; markSelectionReady only sets it to true, and nothing here sets it back.
     */
    private boolean selectionReady = false;
    private boolean multiSelect;
    private Context  context;
    private DatabaseHelper database;

    private List<ExamSession2> sessions;

    public SessionListAdapter(Context context, DatabaseHelper database, List<ExamSession2> sessions)
    {
        this.context  = context;
        this.database = database;
        this.sessions = sessions;
    }

    @Override
    public int getCount()
    {
        return sessions.size();
    }

    @Override
    public ExamSession2 getItem(int position)
    {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an id refers to a different session once the list changes.
        return position;
    }

    @Override
    protected SessionListItemView createView(int position, ViewGroup parent)
    {
        return SessionListItemView.create(context);
    }

    @Override
    protected void bindView(SessionListItemView iv, int position)
    {
        try
        {
            // The last argument passed to bind is always false here.
            iv.bind(database, getItem(position), multiSelect, selectionReady, false);
        }
        catch (Exception e)
        {
            // Items that fail to bind are left as they are
        }
    }

    public void setSessions(List<ExamSession2> sessions)
    {
        // The list is kept by reference, so getCount and getItem read it live.
        this.sessions = sessions;
    }

    public void setMultiSelect(boolean multiSelect)
    {
        this.multiSelect = multiSelect;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setDatabase(DatabaseHelper database)
    {
        this.database = database;
    }

    public void markSelectionReady()
    {
        this.selectionReady = true;
    }
}
