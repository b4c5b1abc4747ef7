package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valvaren.examtestingengine.R;

import java.util.ArrayList;

/**
 * Popup menu of an exam row: quick start, suspended sessions and completed sessions. A tap posts
 * the matching event for the exam set by setListener on the event bus and closes the popup.
 */
public class ActionBarFilterPopup extends PopupWindow {
    private ExamRecord exam;

    public ActionBarFilterPopup(Activity activity) {
        super(activity);
        setFocusable(true);
        // PopupWindow needs a background drawable to close on a touch outside it.
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_common_bordered));

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.actionbar_common, null);
        ListView popupList = (ListView) popupView.findViewById(R.id.list);

        ArrayList<SessionState> items = new ArrayList<>();
        items.add(SessionState.QUICK_START);
        items.add(SessionState.SUSPENDED);
        items.add(SessionState.COMPLETED);
        popupList.setAdapter(new MenuListAdapter(activity, R.layout.view_actionbar_list_item, items));
        popupList.setOnItemClickListener((parent, view, position, id) -> {
            switch (items.get(position)) {
                case QUICK_START:
                    CommandBus.post(new ExamQuickStartEvent(exam));
                    break;
                case SUSPENDED:
                    CommandBus.post(new OpenSessionsEvent(exam));
                    break;
                case COMPLETED:
                    CommandBus.post(new OpenHistoryEvent(exam));
                    break;
                default:
                    break;
            }
            dismiss();
        });
        setContentView(popupView);
    }

    /**
     * The exam the menu acts on.
     */
    public void setListener(ExamRecord exam) {
        this.exam = exam;
    }
}
