/*
 * Shows a browsable tree of exam categories and exams from the local database, with sorting,
 * multi-select editing through an action mode, and launching of exams. refreshExamList() is the
 * hub: navigation, event-bus handlers, lifecycle callbacks and dialog results all change
 * currentCategory or the stored data and then call it to reload both adapters and restore checked
 * rows by entity id. Confirmation dialogs are told apart by integer ids: the delete action opens
 * 6, showImportDialog opens 8, and every duplicate-trial prompt opens 13.
 * onConfirmationDialogResultReceived handles all three, reading ids back from the Bundle they were
 * built with. Imports report back through the inner ImportCallback subclasses, which use the
 * paused/refreshPending pair to defer dismissing the progress dialog until the fragment is
 * resumed.
 */
package unnamed;

import android.support.v7.view.ActionMode;
import com.squareup.otto.Subscribe;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.google.common.primitives.Ints;
import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.list.ClickableCompositeAdapter;
import com.valrivio.view.list.ListViewEx;
import com.welritix.utilsdk.util.parcelable.ParcelableLongCollection;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamActivity;
import com.valvaren.examtestingengine.activity.ExamDescriptionActivity;
import com.valvaren.examtestingengine.activity.MainActivity;
import com.valvaren.examtestingengine.activity.MoveExamsActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity;
import com.valvaren.examtestingengine.activity.SubscriptionBillingActivity;
import com.valvaren.examtestingengine.activity.account.LoginActivity;
import com.valvaren.examtestingengine.view.InfoView;
import com.welritix.utilsdk.view.MySpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Fragment in a billing-aware base class that also acts as its own ActionMode.Callback, so the
 * contextual menu for checked rows is built and handled here.
 */
public class    ExamsFragment
extends         BillingFragment
implements      ActionMode.Callback
{
   private static final String CATEGORY_ID_KEY = "category_id";

   /**
    * Returns a fresh instance with no arguments; the category to show comes only from saved state
    * or from navigation after creation.
    */
   public static Fragment newInstance() {
      return new ExamsFragment();
   }
   
   /**
    * Set by an import callback that finishes while paused; onResume() reads it to dismiss the
    * import progress dialog once the fragment is visible again.
    */
   private boolean                           refreshPending;
   /**
    * True between onPause() and onResume(); import callbacks check it before touching the fragment
    * manager.
    */
   private boolean                           paused;
   /**
    * Set when an exam row is opened; while true, list clicks and navigateUp() are ignored until
    * something clears it after the DelayedItemOpen posted 500 ms later.
    */
   boolean                                   navigating;
   /**
    * Sort direction flag read from preferences in setupViews() and passed to both adapters'
    * sortItems(); updateSortArrows() highlights the arrow that matches it.
    */
   boolean                                   sortDirectionTop;
   /**
    * Index into the exam_sort_variants string array, read from preferences and shown as the
    * spinner's selected entry.
    */
   int                                       sortType;
   
   private ClickableCompositeAdapter         mergedAdapter;
   private CategoryListAdapter2              categoryAdapter;
   private ExamListAdapter                   examAdapter;
   boolean                                   showAddButton = true;
   private boolean                           listEnabled = true;
   /**
    * Gate for toggleEditMode(): the toggle only acts while this is true, so the long-click handler
    * briefly sets and clears it around the switch into multi-choice mode.
    */
   private boolean                           editMode;
   /**
    * Time in milliseconds of the last accepted confirmation result, used to drop repeats that
    * arrive within 1200 ms.
    */
   private long                              lastEventTime;

   private SourcePickerPopup                 sortPopup;
   /**
    * Holds the contextual action mode while rows are being selected; empty otherwise, and reset to
    * empty in onDestroyActionMode().
    */
   private Maybe<ActionMode>                 actionMode = Maybe.empty();
   final ViewHolder                          views = new ViewHolder();
   /**
    * Category whose children are listed; null means the top level, where no header row is shown
    * and the DAO queries receive null.
    */
   Category                                  currentCategory;
   /**
    * Trial exam that dialog 13 offers to delete; set just before each such dialog is shown and
    * read when the YES answer arrives.
    */
   private ExamRecord                        pendingExam;

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_exams;
   }
   
   /**
    * Builds one list from two adapters, categories first and then exams, so exam rows start at
    * position categoryAdapter.getCount(). The fields assigned here are used by every other method,
    * so this must run before setupListeners() or refreshExamList().
    */
   private ListAdapter createListAdapter() {
      mergedAdapter = new ClickableCompositeAdapter();

      categoryAdapter = new CategoryListAdapter2(getActivity());
      mergedAdapter.addAdapter(categoryAdapter);
      examAdapter = new ExamListAdapter(getActivity());
      mergedAdapter.addAdapter(examAdapter);
      View footer = new View(getActivity());
      // Blank footer as tall as a normal floating action button, adding that much empty space
      // after the last exam row.
      footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.design_fab_size_normal)));
      // The footer is added as not selectable, so it never takes part in the multi-choice
      // selection.
      mergedAdapter.addView(footer, false);

      return mergedAdapter;
   }
   
   /**
    * The arrow for the current direction gets the green image and the other arrow the plain one,
    * e.g. sortDirectionTop true makes only the top arrow green.
    */
   final void updateSortArrows(){
      if(sortDirectionTop){
         views.bottomArrowButton.setImageResource(R.drawable.arrow_bottom);
         views.topArrowButton.setImageResource(R.drawable.arrow_top_green);
      } else {
         views.bottomArrowButton.setImageResource(R.drawable.arrow_bottom_green);
         views.topArrowButton.setImageResource(R.drawable.arrow_top);
      }
   }
   
   /**
    * Flips between multi-choice and no-choice based on the list's current mode; the drawer is
    * locked while selecting and unlocked otherwise.
    */
   private void toggleEditMode(){
      // Does nothing while editMode is false; callers set the flag first when they want the switch
      // to happen.
      if(editMode){
         boolean editModeEnabled = !views.examList.isMultipleChoice();
         
         // The new mode is the opposite of the list's current one, so two calls in a row return it
         // to where it began.
         views.examList.setChoiceMode(editModeEnabled ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_NONE);
         categoryAdapter.setShowSelection(editModeEnabled);
         examAdapter.setShowDetails(editModeEnabled);
         mergedAdapter.notifyDataSetChanged();
      
         if (editModeEnabled) {
            views.addButton.setVisibility(View.INVISIBLE);
            ((MainActivity)getActivity()).setDrawerEnabled(false);
         } else {
            views.addButton.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).setDrawerEnabled(true);
         }
      }
   }
   
   /**
    * Reloads categories and exams for currentCategory, re-sorts them, refreshes the action mode,
    * and re-checks rows that were checked before by matching entity ids, since sorting or deletion
    * can move items to other positions.
    */
   final void refreshExamList() {
      // Builds the path of the current category; the result is not used
      Category category = currentCategory;
      if(category != null){
         String category_title = "/" + category.getName() + "/";
         Long parentID;
         boolean act = true;
         try{
            while(act){
               parentID = category.getParentId();
               if(parentID != null) {
                  category = getDatabaseHelper().getCategoryDao().findById(parentID);
                  category_title = "/" + category.getName() + category_title;
               } else {
                  act = false;
               }
            }
         }catch(Exception e){
            category_title = currentCategory.getName();
         }
      }
      
      System.out.println("!!! updateExamList 4 ");
      
      // The action bar title is cleared on every refresh.
      android.support.v7.app.ActionBar actionBar = getActionBar();
      if(actionBar != null){
         actionBar.setTitle("");
      }

      // The premium info block shows only when premium features are enabled and no subscription is
      // active.
      boolean premiumInfoVisible = (isPremiumEnabled() && !getBillingInfo().isSubscriptionActive());
      views.infoBlock.setVisibility(premiumInfoVisible ? View.VISIBLE : View.GONE);
      
      // Children of the current category; a null category gives the top-level entries.
      List<Category> categories = getDatabaseHelper().getCategoryDao().listChildren(currentCategory);
      // Checked rows are captured as entities before the adapters change, because positions are no
      // longer valid once the new lists are sorted in.
      List<BaseEntity> selectedItems = null;
      if (views.examList.hasCheckedItems()) {
         selectedItems = views.examList.getCheckedItemsMapped( o -> o instanceof BaseEntity ? (BaseEntity)o : null);
      }

      categoryAdapter.sortItems(categories, sortType, sortDirectionTop);
      // With a current category, the category adapter gets a header row; the click handlers treat
      // its null item as "go up one level".
      categoryAdapter.setHasHeader(currentCategory != null);

      List<ExamRecord> exams = getDatabaseHelper().getExamDao().findByCategory(currentCategory);

      examAdapter.sortItems(exams, sortType, sortDirectionTop);
      // The exam adapter is told how many category rows come before it.
      examAdapter.setSortOffset(categories.size());

      mergedAdapter.notifyDataSetChanged();
      // Calls invalidate on the action mode if one is open, so onPrepareActionMode() recomputes
      // which menu items apply.
      actionMode.subscribe(ActionMode::invalidate);

      // Selection is rebuilt only when something was checked before; otherwise the check state the
      // list already has is left alone.
      if (selectedItems != null) {
         if (categories.size() > 0 && selectedItems.size() > 0) {
            // Sync selection
            for(int i = 0; i < categories.size(); i++){
              // Category rows are checked by position i here, while exam rows below are offset by
              // categoryAdapter.getCount(), which includes any header row.
              BaseEntity row = categoryAdapter.getItemAt(i);

              boolean isChecked = false;
              // Find previously checked
              for(int j = 0; j < selectedItems.size(); j++){
                 if(selectedItems.get(j).getId().equals(row.getId())){
                    isChecked = true;
                 }
              }
              // Check if found
              views.examList.setItemChecked(i, isChecked);
            }
         }

         // Example: with 3 category rows and a previously checked exam now at exam index 2, the
         // list checks position 5. An exam whose id no longer appears is simply not checked.
         if (examAdapter.getCount() > 0 && selectedItems.size() > 0) {
            // Sync selection
            for(int i=0; i < examAdapter.getCount(); i++){
              BaseEntity exam = examAdapter.getItem(i);

              boolean isChecked = false;
              // Find previously checked
              for(int j = 0; j < selectedItems.size(); j++){
                 if(selectedItems.get(j).getId().equals(exam.getId())){
                    isChecked = true;
                 }
              }
              // Check if found
              views.examList.setItemChecked(categoryAdapter.getCount() + i, isChecked);
            }
         }
      }
   }

   /**
    * Marks the fragment as paused so import callbacks defer their dialog work.
    */
   @Override
   public void onPause() {
      super.onPause();
      // Read by ImportCallback.refreshWhenVisible().
      paused = true;
   }
   
   @Override
   public void onResume() {
      super.onResume();
      paused = false;
      // An import that finished while paused left its progress dialog open; it is dismissed now
      // that the fragment manager is usable.
      if (refreshPending) {
         ImportProgressDialog.dismissProgress(getFragmentManager());
      }
      if(sortPopup != null) {
         sortPopup.dismiss();
      }
      // Exceptions from the reload are swallowed, so a failing DAO query leaves the previous list
      // on screen instead of crashing on resume.
      try {
         refreshExamList();
      } catch (Exception ex) {
      }
   }
   
   @Override
   protected Object getViewHolder() {
      return views;
   }
   
   @Override
   protected void setupListeners() {
      // The info block's button opens login with request code 8; onActivityResult() removes this
      // fragment when that request returns RESULT_OK.
      views.infoBlock.setActionButtonClickListener(v -> {
         LoginActivity.launch(getActivity(), 8);
      });
      
      // Clicks that the merged adapter reports are forwarded to performItemClick with a null view,
      // so they run the same item-click handler as taps on the list.
      mergedAdapter.setClickListener(position -> views.examList.performItemClick(null, position, 0));
      // Outside an action mode, a tap on a null row with a current category moves up to its parent
      // (or to the top level when the parent id is null), a category row descends into it, and an
      // exam row is handed to handleExamClick(). While an action mode is open the list's
      // multi-choice handling does the checking and this handler only refreshes the menu.
      views.examList.setOnItemClickListener((parent, view, position, id) -> {
         // Ignores taps while an exam opening is still in progress.
         if (!navigating) {
            actionMode.subscribe(ActionMode::invalidate);
            if (!actionMode.isPresent()) {
               Object item = mergedAdapter.getItem(position);
               if (item == null && currentCategory != null) {
                  Long parentID = currentCategory.getParentId();
                  if (parentID == null) {
                     currentCategory = null;
                  } else {
                     currentCategory = getDatabaseHelper().getCategoryDao().findById(parentID);
                  }
                  refreshExamList();
               } else if (item instanceof Category){
                   // The category is reloaded by id from the DAO instead of using the adapter's
                   // instance.
                   currentCategory = getDatabaseHelper().getCategoryDao().findById(((Category) item).getId());
                   refreshExamList();
               } else if (item instanceof ExamRecord) {
                  // After handing off the exam, navigating blocks further taps until the posted
                  // DelayedItemOpen runs.
                  handleExamClick((ExamRecord) item);
                   navigating = true;
                   new Handler().postDelayed(
                           new DelayedItemOpen(ExamsFragment.this),
                           500);
               }
            }
         }
      });
      // A long press enters edit mode: it switches the list to multi-choice, starts the action
      // mode, checks the pressed row through a synthetic click and shows a hint toast. It always
      // consumes the event.
      views.examList.setOnItemLongClickListener((parent, view, position, id) -> {
         editMode = true;
         // Only the first long press starts an action mode; later ones just leave editMode true.
         if (!actionMode.isPresent()) {
            toggleEditMode();
            editMode = false;
            // editMode was cleared just before, then set to true again after the block so that
            // onDestroyActionMode()'s toggle switches the list back to no-choice.
            actionMode = Maybe.of(startActionMode(this));
            views.examList.performItemClick(null, position, 0);
            ToastHelper.showToast(getContext(), R.string.toast_back_from_edit, Toast.LENGTH_SHORT);
         }
         editMode = true;
         return true;
      });
      
      views.bottomArrowButton.setOnClickListener(new ClickOwnerListener(this));
      views.topArrowButton.setOnClickListener(new TopArrowListener(this));
      
      //sorting
      updateSortArrows();
      // The spinner entries come from a resource array, copied into a mutable list for the
      // adapter; sortType selects the matching index.
      List<String> sortVariantString = Arrays.asList(getResources().getStringArray(R.array.exam_sort_variants));
      ArrayList<String> sortersList=new ArrayList<>(sortVariantString);

      SortSpinnerAdapter dataAdapter;
      dataAdapter = new SortSpinnerAdapter(getContext(), R.layout.spinner_item, sortersList);

      dataAdapter.setSelectedPosition(sortType);
      views.sortSpinner.setAdapter(dataAdapter);
      views.sortSpinner.setOnItemSelectedListener(new SortSelectListener(this, dataAdapter));
      
      int densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
      
      // ExamToggleListener handles the floating button; toggleEditMode() hides it while rows are
      // being selected.
      views.addButton.setOnClickListener(new ExamToggleListener(this));
      
      ((MainActivity)getActivity()).setPendingSource(currentCategory);
      ((MainActivity)getActivity()).setFragmentManager(getFragmentManager());
   }

   @Override
   protected void setupViews() {
      // Sort settings are loaded from preferences before the adapter exists and before
      // setupListeners() configures the spinner with sortType.
      sortDirectionTop = PreferenceHelper.getBooleanPreference(getContext(), FeatureKey.SORT_DIRECTION_TOP);
      sortType = PreferenceHelper.getIntPreference(getContext(), FeatureKey.SORT_TYPE);

      // The empty view appears when the merged adapter reports no rows.
      views.examList.setEmptyView(views.emptyView);
      views.examList.setAdapter(createListAdapter());
      views.addButton.setImageResource(R.drawable.fab_plus);
   
      int densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;

      int popup_width;
      // Landscape shows the text container and widens the sort container with weight 0.255;
      // portrait hides the text and uses weight 0.08727272.
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {   
         views.textContainer.setVisibility(View.VISIBLE);
         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) views.sortContainer.getLayoutParams();
         params.weight = 0.255f;
      
         views.sortContainer.setLayoutParams(params);
      
         // Half the screen width in landscape, e.g. 1920 px gives 960; the later *320/320 leaves
         // it unchanged.
         popup_width = (getContext().getResources().getDisplayMetrics().widthPixels / 2) * 320 / 320;
      }
      else {
         views.textContainer.setVisibility(View.GONE);
         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) views.sortContainer.getLayoutParams();
         params.weight = 0.08727272f;
         views.sortContainer.setLayoutParams(params);
         // 41/50 of the width in portrait, using integer division, e.g. 1080 px gives 44280/50 =
         // 885.
         popup_width = (getContext().getResources().getDisplayMetrics().widthPixels * 41/50) * 320 / 320;
      }
      int popupHeight;
      // On API 17 and up, both popup sizes are replaced by values derived from scaled density and
      // then capped by the screen size; older versions keep the orientation-based width and use
      // WRAP_CONTENT for the height.
      if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         // Height is 288 scaled pixels, e.g. scaledDensity 3.0 gives 864.
         popupHeight = (int) (getContext().getResources().getDisplayMetrics().scaledDensity * 288f);
         // Width is 12 scaled pixels per character of the popupMenu_main_fab_onedrive string plus
         // 4, e.g. a 20-character string at density 3.0 gives 3*12*24 = 864.
         popup_width = (int) (getContext().getResources().getDisplayMetrics().scaledDensity * 12f
                 * (getContext().getString(R.string.popupMenu_main_fab_onedrive).length() + 4));
         // Capped at 45/50 of the screen width, e.g. 1080 px allows at most 972.
         if (popup_width > (((getContext().getResources().getDisplayMetrics().widthPixels) * 45/50 ) * 320 / 320)) {
            popup_width = ((getContext().getResources().getDisplayMetrics().widthPixels) * 45/50 ) * 320 / 320;
         }
         // Capped at 45/60 of the screen height, e.g. 1920 px allows 1440, so 864 from the example
         // above is kept.
         if (popupHeight > (((getContext().getResources().getDisplayMetrics().heightPixels) * 45/60 ) * 320 / 320)) {
            popupHeight = ((getContext().getResources().getDisplayMetrics().heightPixels) * 45/60 ) * 320 / 320;
         }
      } else {
         popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
      }
      // The sort popup is only created and sized here; onResume() and onConfigurationChanged()
      // dismiss it.
      sortPopup = new SourcePickerPopup(getActivity());
      sortPopup.setWidth(popup_width * 320 / 320);
      sortPopup.setHeight(popupHeight);
   }
   
   /**
    * On a configuration change, the sort popup is dismissed and any open action mode is finished,
    * with editMode cleared afterwards.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if(sortPopup != null) {
         sortPopup.dismiss();
      }

      if(actionMode.isPresent()){
         actionMode.get().finish();
         editMode = false;
      }
   }
   
   /**
    * Handles answers from confirmation dialogs 6 (delete selection), 8 (import full exam) and 13
    * (delete duplicate trial), each keyed by getDialogId().
    */
   @Subscribe
   public void onConfirmationDialogResultReceived(ConfirmationResult result) {
      // Results within 1200 ms of the last accepted one are dropped without updating
      // lastEventTime, e.g. last accepted at 10000: a result at 10500 is ignored and one at 11300
      // is handled.
      int action = result.getDialogId();
      // Ignore results repeated within 1.2 seconds
      if (System.currentTimeMillis() >= lastEventTime && System.currentTimeMillis() <= lastEventTime + 1200L) {
         return;
      }
      lastEventTime = System.currentTimeMillis();

      ConfirmDialog.DialogAnswer answer = result.getAnswer();
      if (action == 6 && answer == ConfirmDialog.DialogAnswer.YES) {
         // Both id collections come from the Bundle the delete action built; the exam collection
         // is added to below, so it must be modifiable.
         Collection<Long> categoryIds = ((ParcelableLongCollection)(((Bundle)result.getData().get()).getParcelable("category_ids"))).getValues();
         Collection<Long> examIds = ((ParcelableLongCollection)(((Bundle)result.getData().get()).getParcelable("exam_ids"))).getValues();
         // Each selected category adds the exams in its whole subtree, so deleting a category also
         // removes exams nested under its children.
         Stream.of(categoryIds).forEach( id -> {
            examIds.addAll(collectExamIdsRecursive(id));
         });

         // Categories, exams and then the exams' sessions are deleted, after which the session
         // DAO's object cache is cleared so later reads go back to the database.
         getDatabaseHelper().getCategoryDao().deleteByIds(categoryIds);
         getDatabaseHelper().getExamDao().deleteByIds(examIds);
         getDatabaseHelper().getSessionDao().deleteSessionsForExams(examIds);
         getDatabaseHelper().getSessionDao().getDao().clearObjectCache();

         // Checks are cleared before the reload so refreshExamList() has nothing to restore, and a
         // RefreshEvent is posted for other listeners.
         views.examList.clearAllChecked();
         actionMode.subscribe(ActionMode::invalidate);
         refreshExamList();
         postEvent(new RefreshEvent());

         // If deletion emptied the level while in multi-choice, the floating button's click is
         // triggered and the action mode finished; if only the header row remains, the action mode
         // is finished alone.
         if (examAdapter.getCount() + categoryAdapter.getCount() == 0) {
            if (views.examList.isMultipleChoice()) {
               if (actionMode != null && actionMode.get() != null) {
                  views.addButton.callOnClick();
                  actionMode.get().finish();
               }
            }
         } else if (examAdapter.getCount() == 0 && categoryAdapter.getCount() == 1 &&
                 categoryAdapter.getItem(0) == null) {
            actionMode.get().finish();
         }

         ((MainActivity)getActivity()).hidePagerContent();
      } else if (action == 8) {

         // The exam id and import mode are read from the Bundle that showImportDialog() built.
         long examId = ((Bundle)result.getData().get()).getLong("exam_id");
         ImportMode mode = (ImportMode) ((Bundle)result.getData().get()).getSerializable("exam_full_import_mode");
         ExamRecord exam = getDatabaseHelper().getExamDao().findById(examId);
         ExamLibrary lib = getDatabaseHelper().getExamLibraryDao().findById(exam.getExamLibraryItemId());

         // NO or a cancelled dialog continues with the existing exam: a trial that has a duplicate
         // is offered for deletion first, otherwise the mode decides between the modes screen and
         // startExam().
         if (answer == ConfirmDialog.DialogAnswer.NO || answer == ConfirmDialog.DialogAnswer.CANCELED) {
            if (!exam.isFullVersion() && getDatabaseHelper().getExamDao().hasDuplicate(exam, getDatabaseHelper().getExamLibraryDao())) {
               pendingExam = exam;
               ConfirmDialog dl = ConfirmDialog.newInstance(
                       13,
                       ConfirmDialog.ButtonSet.DELETE_CANCEL,
                       R.string.dialog_deleteFiles_titleDouble,
                       R.string.dialog_deleteFiles_textDouble,
                       null);
               dl.show(getFragmentManager(), null);
            }
            else if (mode == ImportMode.MODES) {
               ((MainActivity)getActivity()).navigationEnabled = false;
               ExamActivity.start(getActivity(), examId, ExamActivity.Mode.MODES);
            } else if (mode == ImportMode.QUICK_START) {
               startExam(exam, lib);
            }
         } else {
            // YES imports the full version from the library file in the app's files directory; a
            // missing file only shows a toast.
            File libFile = new File(getActivity().getFilesDir(), lib.getFileName());
            if (libFile.exists()) {
                  // The callback type follows the mode, so the import ends in the modes screen or
                  // in a quick start.
                  ImportCallback callback = null;
                  if (mode == ImportMode.MODES) {
                     callback = new ModesImportCallback();
                  } else if (mode == ImportMode.QUICK_START) {
                     callback = new QuickStartImportCallback();
                  }

                  if (callback != null) {
                     // The exam cache is cleared before the import so exam records are reread
                     // afterwards.
                     getDatabaseHelper().getExamDao().getDao().clearObjectCache();
                     // Writes need_to_close=false into that preferences file synchronously via
                     // commit() before the import starts.
                     getActivity().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE)
                             .edit()
                             .putBoolean("need_to_close", false)
                             .commit();
                     // The full exam keeps the trial exam's name.
                     ExamImportTask.startImport(
                             getActivity(),
                             callback,
                             currentCategory != null ? currentCategory.getId() : null,
                             Collections.singleton(libFile),
                             lib.getId(),
                             false,
                             Collections.singleton(exam.getName()),
                             null,
                             true,
                             Collections.singleton(lib.getDownloadLink()),
                             Collections.singleton(lib.getDropboxLink()),
                             Collections.singleton(lib.getOneDriveLink()));
                  }
            }
            else {
               ToastHelper.showToast(getActivity(), R.string.notification_examFileForImportNotFound, Toast.LENGTH_LONG);
            }
         }
      } else if (action == 13 && answer == ConfirmDialog.DialogAnswer.YES) {
         // Deletes the trial remembered when dialog 13 was shown.
         getDatabaseHelper().getExamDao().delete(pendingExam);
         ((MainActivity)getActivity()).showTabDelayed(true, 1);
      }
   }
    
   /**
    * Adds a new category under currentCategory with the entered name and reloads the list.
    */
   @Subscribe
   public void onCreateExamCategoryEvent(TextLabel event) {
      Category category = new Category();
      category.setParent(currentCategory);
      category.setName(event.getText());
      getDatabaseHelper().getCategoryDao().add(category);
      refreshExamList();
   }
      
   /**
    * Quick start: an exam with no questions only shows a toast; one whose import is incomplete
    * while the user is subscribed and authenticated first shows import dialog 8; any other goes
    * straight to startExam(). An IllegalArgumentException from these calls is shown as a short
    * toast.
    */
   @Subscribe
   public void onExamQuickStart(ExamQuickStartEvent event) {
      ExamRecord exam = event.getExam();
      try {
         ExamLibrary lib = getDatabaseHelper().getExamLibraryDao().findById(exam.getExamLibraryItemId());
         if (lib.getRealQuestionCount() == 0) {
            ToastHelper.showToast(getActivity(), R.string.notification_examFileDoesntContainQuestions, Toast.LENGTH_LONG);
         } else if (!lib.isImportCompleted() && getBillingInfo().isSubscriptionActive() && getBillingInfo().getAuthenticated()) {
            showImportDialog(exam, ImportMode.QUICK_START);
         } else {
            startExam(exam, lib);
         }
      } catch (IllegalArgumentException ex) {
         ToastHelper.showToast(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT);
      }
   }
   
   /**
    * Opens the exam's history unless it is a trial with a duplicate, in which case dialog 13
    * offers to delete the trial instead.
    */
   @Subscribe
   public void onOpenExamHistoryEvent(OpenHistoryEvent event) {
      if (!event.getExam().isFullVersion()
              && getDatabaseHelper().getExamDao().hasDuplicate(event.getExam(), getDatabaseHelper().getExamLibraryDao())) {
         pendingExam = event.getExam();
         ConfirmDialog dl = ConfirmDialog.newInstance(
                 13,
                 ConfirmDialog.ButtonSet.DELETE_CANCEL,
                 R.string.dialog_deleteFiles_titleDouble,
                 R.string.dialog_deleteFiles_textDouble,
                 null);
         dl.show(getFragmentManager(), null);
      } else {
         ((MainActivity)getActivity()).navigationEnabled = false;
         ExamActivity.start(getActivity(), event.getExam(), ExamActivity.Mode.HISTORY);
      }
   }
   
   /**
    * Same duplicate check as the history handler, but opens the sessions screen.
    */
   @Subscribe
   public void onOpenExamSessionsEvent(OpenSessionsEvent event) {
      if (!event.getExam().isFullVersion()
              && getDatabaseHelper().getExamDao().hasDuplicate(event.getExam(), getDatabaseHelper().getExamLibraryDao())) {
         pendingExam = event.getExam();
         ConfirmDialog dl = ConfirmDialog.newInstance(
                 13,
                 ConfirmDialog.ButtonSet.DELETE_CANCEL,
                 R.string.dialog_deleteFiles_titleDouble,
                 R.string.dialog_deleteFiles_textDouble,
                 null);
         dl.show(getFragmentManager(), null);
      } else {
         ((MainActivity)getActivity()).navigationEnabled = false;
         ExamActivity.start(getActivity(), event.getExam(), ExamActivity.Mode.SESSIONS);
      }
   }
   
   /**
    * Renames the category carried by the event, saves it, and clears the selection before
    * reloading so the old checks are not restored.
    */
   @Subscribe
   public void onRenameExamCategoryEvent(TypedName event) {
      event.getType().setName(event.getName());
      getDatabaseHelper().getCategoryDao().update(event.getType());
      views.examList.clearAllChecked();
      actionMode.subscribe(ActionMode::invalidate);
      refreshExamList();
   }

   /**
    * Subscription changes affect the premium info block and the lists, so both are reloaded.
    */
   @Subscribe
   public void onSubscriptionStatusChanged(SubscriptionStatusEvent event) {
      refreshExamList();
   }

   @Subscribe
   public void onUserLoggedOut(LoggedOutEvent event) {
      refreshExamList();
   }
   
   /**
    * Acts like a tap on the first row: at a header row (null item) it moves to the parent
    * category; otherwise it opens the first category or exam. It is ignored while navigating or
    * while an action mode is open.
    */
   public void navigateUp(){
      if(!navigating) {
         actionMode.subscribe(ActionMode::invalidate);
         if (!actionMode.isPresent()) {
            Object item = mergedAdapter.getItem(0);
            if (item == null && currentCategory != null) {
               Long parentID = currentCategory.getParentId();
               if (parentID == null) {
                  currentCategory = null;
               } else {
                  currentCategory = getDatabaseHelper().getCategoryDao().findById(parentID);
               }
               refreshExamList();
            } else if (item instanceof Category){
               currentCategory = getDatabaseHelper().getCategoryDao().findById(((Category)item).getId());
               refreshExamList();
            } else if (item instanceof ExamRecord) {
               handleExamClick((ExamRecord)item);
               navigating = true;
               new Handler().postDelayed(
                       new DelayedItemOpen(ExamsFragment.this),
                       500);
            }
         }
      }
   }
   
   public Category getCurrentCategory() {
      return currentCategory;
   }
   
   /**
    * Returns to the top level and reloads.
    */
   public void clearCurrentCategory() {
      currentCategory = null;
      refreshExamList();
   }
    
   /**
    * Only the category id is saved; restoreState() looks it up again.
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (currentCategory != null) {
         outState.putLong(CATEGORY_ID_KEY, currentCategory.getId());
      }
   }

   /**
    * If the restored list still has checked rows, the action mode is started again with the choice
    * mode switched through toggleEditMode().
    */
   @Override
   public void onViewStateRestored(Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);
      if (views.examList.hasCheckedItems()) {
         toggleEditMode();
         actionMode = Maybe.of(startActionMode(this));
      }
   }

   /**
    * Request 8 is the login launched from the info block; on success this fragment removes itself
    * from the activity's fragment manager.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 8) {
         if (resultCode == Activity.RESULT_OK) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
         }
      }
   }

   /**
    * Looks up the saved category by id; a failed lookup leaves currentCategory unchanged.
    */
   @Override
   protected void restoreState(Maybe<Bundle> savedInstanceState) {
      savedInstanceState.subscribe(savedState -> {
         if (savedState.containsKey(CATEGORY_ID_KEY)) {
            long categoryId = savedState.getLong(CATEGORY_ID_KEY);
            try {
               currentCategory = getDatabaseHelper().getCategoryDao().findById(categoryId);
            } catch (Exception ex) {
               // Category not found, do not handle
            }
         }
      });
   }

   // Action mode callbacks
   @Override
   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Checked rows are split by type; the mapper returns null for other row objects.
      List<Category> checkedCategories = views.examList.getCheckedItemsMapped(
              o -> o instanceof Category ? (Category) o : null);
      List<ExamRecord> checkedExams = views.examList.getCheckedItemsMapped(
              o -> o instanceof ExamRecord ? (ExamRecord) o : null);

      // Rename appears only with exactly one category and no exams checked, which lets
      // onActionItemClicked() read element 0 without a size check.
      menu.findItem(R.id.rename).setVisible(
              checkedCategories.size() == 1 && checkedExams.isEmpty());
      // Move and delete are enabled when at least one category or exam is checked.
      menu.findItem(R.id.move).setEnabled(
              !checkedCategories.isEmpty() || !checkedExams.isEmpty());
      menu.findItem(R.id.delete).setEnabled(
              !checkedCategories.isEmpty() || !checkedExams.isEmpty());
      return true;
   }

   /**
    * Inflates the contextual menu, clears the mode title and changes the home-as-up indicator when
    * an action bar exists.
    */
   @Override
   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      mode.getMenuInflater().inflate(R.menu.cab_exams, menu);
      android.support.v7.app.ActionBar actionBar = getActionBar();
      if(actionBar != null){
         actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
         mode.setTitle("");
         ((SubscriptionBillingActivity)getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_hamburger1);
      }
      return true;
   }

   /**
    * Gathers the ids of the checked categories and exams, then runs the chosen action; unknown
    * items return false so other handlers can take them.
    */
   @Override
   public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      List<Category> checkedCategories = views.examList.getCheckedItemsMapped(
              o -> o instanceof Category ? (Category) o : null);
      List<ExamRecord> checkedExams = views.examList.getCheckedItemsMapped(
              o -> o instanceof ExamRecord ? (ExamRecord) o : null);
      Collection<Long> categoryIds = new ArrayList<>();
      Stream.of(checkedCategories).forEach(
              (Consumer<Category>) category -> categoryIds.add(category.getId()));
      Collection<Long> examIds = new ArrayList<>();
      Stream.of(checkedExams).forEach(
              (Consumer<ExamRecord>) exam -> examIds.add(exam.getId()));

      switch (item.getItemId()) {
         case R.id.rename:
            // Rename opens a dialog for the single checked category; its result comes back as a
            // TypedName event.
            ExamCategoryDialog.forCategoryRename(checkedCategories.get(0)).show(getFragmentManager(), null);
            break;
         case R.id.move:
            // Move finishes the action mode before handing both id lists to MoveExamsActivity.
            actionMode.subscribe(ActionMode::finish);
            ((MainActivity)getActivity()).navigationEnabled = false;
            MoveExamsActivity.start(getActivity(), categoryIds, examIds);
            break;
         // Invert flips every row's check state and refreshes the menu to match the new counts.
         case R.id.invertSelection:
            views.examList.invertCheckedItems();
            actionMode.get().invalidate();
            break;
         // Delete does nothing directly; it packs both id lists under the keys that the dialog 6
         // handler reads back.
         case R.id.delete: {
            Bundle data = new Bundle();
            data.putParcelable("category_ids", new ParcelableLongCollection(categoryIds));
            data.putParcelable("exam_ids", new ParcelableLongCollection(examIds));
            ConfirmDialog.newInstance(
                    6,
                    ConfirmDialog.ButtonSet.YES_NO,
                    R.string.dialog_deleteFiles_title,
                    R.string.dialog_deleteFiles_text,
                    data)
                    .show(getFragmentManager(), null);
            break;
         }
         default:
            return false;
      }

      return true;
   }

   /**
    * Runs whenever the action mode ends: clears it, clears all checks and switches the list back
    * to no-choice, since editMode is true at this point after a long press.
    */
   @Override
   public void onDestroyActionMode(ActionMode mode) {
      actionMode = Maybe.empty();
      views.examList.clearAllChecked();
      toggleEditMode();
   }

   /**
    * Decides what opening an exam does: an incomplete import for a subscribed, authenticated user
    * shows import dialog 8 in MODES; an authenticated user's trial with a duplicate gets dialog
    * 13; otherwise the modes screen opens.
    */
   private void handleExamClick(ExamRecord exam) {
      // The library cache is cleared so isImportCompleted() reflects the current database row.
      getDatabaseHelper().getExamLibraryDao().getDao().clearObjectCache();
      try {
         if (!getDatabaseHelper().getExamLibraryDao().findById(exam.getExamLibraryItemId()).isImportCompleted() && getBillingInfo().isSubscriptionActive() && getBillingInfo().getAuthenticated() && getBillingInfo().getAuthenticated()) {
            showImportDialog(exam, ImportMode.MODES);
         } else {
            if (!exam.isFullVersion() && getDatabaseHelper().getExamDao().hasDuplicate(exam, getDatabaseHelper().getExamLibraryDao()) && getBillingInfo().getAuthenticated()) {
               pendingExam = exam;
               ConfirmDialog dl = ConfirmDialog.newInstance(
                       13,
                       ConfirmDialog.ButtonSet.DELETE_CANCEL,
                       R.string.dialog_deleteFiles_titleDouble,
                       R.string.dialog_deleteFiles_textDouble,
                       null);
               dl.show(getFragmentManager(), null);
            } else {
               ((MainActivity)getActivity()).navigationEnabled = false;
               ExamActivity.start(getActivity(), exam, ExamActivity.Mode.MODES);
            }
         }
      } catch (IllegalArgumentException ex) {
         ToastHelper.showToast(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT);
      }
   }

   /**
    * The Bundle carries the exam id and the mode to continue with; both are read back when dialog
    * 8 answers.
    */
   private void showImportDialog(ExamRecord exam, ImportMode optionsToEnable) {
      Bundle data = new Bundle();
      data.putLong("exam_id", exam.getId());
      data.putSerializable("exam_full_import_mode", optionsToEnable);
      ConfirmDialog.newInstance(
              8,
              ConfirmDialog.ButtonSet.YES_NO,
              R.string.dialog_importExamFullVersion_title,
              R.string.dialog_importExamFullVersion_text,
              data
      ).show(getActivity().getSupportFragmentManager(), null);
   }

   // Seconds per question from the time limit, kept within 10..300, 60 when unknown
   protected int getSecondsPerQuestion(ExamLibrary lib) {
      // Time limit in minutes spread over the questions, clamped to 10..300 seconds; for example
      // 90 minutes over 120 questions gives 5400/120 = 45.
      int timeLimit = lib.getTimeLimit();
      long questionCount = lib.getRealQuestionCount();
      int seconds;
      // A zero or negative limit or count gives 0, and so does a quotient that truncates to 0,
      // such as 1 minute over 100 questions; each of these returns 60.
      if (timeLimit > 0 && questionCount > 0L) {
         seconds = (int) (timeLimit * 60 / questionCount);
      } else {
         seconds = 0;
      }
      if (seconds == 0) {
         return 60;
      }
      if (seconds > 300) {
         return 300;
      }
      if (seconds < 10) {
         return 10;
      }
      return seconds;
   }

   /**
    * Creates a range session over all counted questions, then either offers to delete a duplicate
    * trial, shows the description screen, or marks the exam started and opens the questions. The
    * session is created before that choice, so the duplicate branch also creates one.
    */
   private void startExam(ExamRecord exam, ExamLibrary lib) {
      // The question count is narrowed to int with a check that throws if the long does not fit.
      int questionCount = Ints.checkedCast(getDatabaseHelper().getQuestionDao().countByCourse(lib, isPremiumEnabled()));
      // A time of 0 means no timer; with the timer on, the value is seconds per question times
      // the question count times 1000.
      int timeLimitMillis = PreferenceHelper.getBooleanPreference(getActivity(), FeatureKey.SHOW_TIMER) ? getSecondsPerQuestion(lib) * questionCount * 1000 : 0;
      // The session covers questions 1 through questionCount; with the timer on, e.g. 45 s for 120
      // questions, the limit is 45*120*1000 = 5,400,000 ms.
      ExamSession2 session = getDatabaseHelper().getSessionDao().createRangeSession(
              getActivity(),
              getDatabaseHelper(),
              exam,
              false,
              isPremiumEnabled(),
              1,
              questionCount,
              getResources().getString(R.string.session_type_range),
              timeLimitMillis);
      if (!exam.isFullVersion() && getDatabaseHelper().getExamDao().hasDuplicate(exam, getDatabaseHelper().getExamLibraryDao())) {
         pendingExam = exam;
         ConfirmDialog dl = ConfirmDialog.newInstance(
                 13,
                 ConfirmDialog.ButtonSet.DELETE_CANCEL,
                 R.string.dialog_deleteFiles_titleDouble,
                 R.string.dialog_deleteFiles_textDouble,
                 null);
         dl.show(getFragmentManager(), null);
      } else if (lib.hasDescription()) {
         ((MainActivity)getActivity()).navigationEnabled = false;
         ExamDescriptionActivity.start(getActivity(), session);
      } else {
         // Only this branch marks the exam as started and saves it; the description path leaves
         // that to ExamDescriptionActivity.
         exam.setStarted(Boolean.valueOf(true));
         getDatabaseHelper().getExamDao().update(exam);
         ((MainActivity)getActivity()).navigationEnabled = false;
         QuestionActivity.start(getActivity(), session, QuestionActivity.QuestionMode.NORMAL);
      }
   }

   // Exam ids of the category and of all its subcategories
   private Collection<Long> collectExamIdsRecursive(long categoryId) {
      // Depth-first collection: the category's own exam ids first, then each child's subtree, e.g.
      // A with exams 1 and 2 and child B with exam 3 gives [1, 2, 3].
      Collection<Long> examIds = Stream.of(getDatabaseHelper().getExamDao().findByCategoryId(Long.valueOf(categoryId)))
              .map((Function<ExamRecord, Long>) BaseEntity::getId)
              .collect(Collectors.toList());
      Stream.of(getDatabaseHelper().getCategoryDao().listByParentId(Long.valueOf(categoryId)))
              .map((Function<Category, Long>) BaseEntity::getId)
              .forEach(childId -> {
                 examIds.addAll(collectExamIdsRecursive(childId.longValue()));
              });
      return examIds;
   }

   /**
    * After a quick-start import, shows tab 3 and starts the imported exam via startExam().
    */
   private class QuickStartImportCallback extends ImportCallback {
      @Override
      protected void onExamIdSelected(long examId) {
         ((MainActivity)ExamsFragment.this.getActivity()).showTabDelayed(true, 3);
         ExamRecord exam = getDatabaseHelper().getExamDao().findById(examId);
         ExamLibrary lib = getDatabaseHelper().getExamLibraryDao().findById(exam.getExamLibraryItemId());
         startExam(exam, lib);
      }
   }

   /**
    * After an import in modes mode, shows tab 2 and opens the modes screen for the imported exam,
    * unless it is a trial with a duplicate, which gets dialog 13.
    */
   private class ModesImportCallback extends ImportCallback {
      @Override
      protected void onExamIdSelected(long examId) {
         ((MainActivity)ExamsFragment.this.getActivity()).showTabDelayed(true, 2);
         // Uses requireById rather than findById to load the exam.
         ExamRecord exam = getDatabaseHelper().getExamDao().requireById(examId);
         if (!exam.isFullVersion()
                 && getDatabaseHelper().getExamDao().hasDuplicate(exam, getDatabaseHelper().getExamLibraryDao())) {
            pendingExam = exam;
            ConfirmDialog dl = ConfirmDialog.newInstance(
                    13,
                    ConfirmDialog.ButtonSet.DELETE_CANCEL,
                    R.string.dialog_deleteFiles_titleDouble,
                    R.string.dialog_deleteFiles_textDouble,
                    null);
            dl.show(ExamsFragment.this.getFragmentManager(), null);
         } else {
            ((MainActivity)ExamsFragment.this.getActivity()).navigationEnabled = false;
            ExamActivity.start(ExamsFragment.this.getActivity(), examId, ExamActivity.Mode.MODES);
         }
      }
   }

   /**
    * Shared handling of import results: toasts for errors, deferred progress-dialog dismissal,
    * cache clearing and a RefreshEvent; subclasses only choose what to open once an exam id is
    * known.
    */
   private abstract class ImportCallback extends ExamImportTask.ImportCallback {
      /**
       * While paused, dismissing the progress dialog is left to onResume() through refreshPending.
       */
      private void refreshWhenVisible() {
         // While paused the fragment manager is not used; onResume() dismisses the dialog instead.
         if (paused) {
            refreshPending = true;
         } else {
            ImportProgressDialog.dismissProgress(ExamsFragment.this.getFragmentManager());
         }
      }

      /**
       * Error toasts come before the success work, and a download error is reported after the
       * refresh but before continuing.
       */
      @Override
      protected void onSuccess(List<Long> importedExams,
                                  List<Long> newCategories, List<Long> updatedExams,
                                  boolean downloadError, boolean unknownError, boolean accountError) {

         if (unknownError){
            ToastHelper.showToast(ExamsFragment.this.getActivity(), ExamsFragment.this.getActivity().getResources().getString(R.string.notification_account_unknownError),Toast.LENGTH_SHORT);
         }
         if (accountError) {
            ToastHelper.showToast(ExamsFragment.this.getActivity(), ExamsFragment.this.getActivity().getResources().getString(R.string.notification_account_acc),Toast.LENGTH_SHORT);
         }

         refreshWhenVisible();
         getDatabaseHelper().getSessionDao().getDao().clearObjectCache();
         postEvent(new RefreshEvent());

         if (downloadError) {
            ToastHelper.showToast(ExamsFragment.this.getActivity(), R.string.notification_added_server_error, Toast.LENGTH_LONG);
         }

         // Continues with the first imported exam; the list must hold at least one id, because
         // get(0) throws on an empty list.
         onExamIdSelected(importedExams.get(0));
      }

      @Override
      protected void onProgressUpdate(int total, int current, int total2, int current2) {
         ImportProgressDialog.updateProgress(ExamsFragment.this.getFragmentManager(), total, current, total2, current2);
      }

      @Override
      protected void onCancel() {
         // Shows the import progress dialog for the current category.
         ImportProgressDialog.newInstanceFrom(currentCategory).showIn(ExamsFragment.this.getFragmentManager());
      }

      @Override
      protected void onNetworkError() {
         refreshWhenVisible();
         ToastHelper.showToast(ExamsFragment.this.getActivity(), R.string.notification_noInternetConnection,
            Toast.LENGTH_LONG);
      }

      /**
       * Dismisses progress (or defers it) and shows a dialog saying an application update is
       * required.
       */
      @Override
      protected void onUpdateRequired() {
         refreshWhenVisible();
         ErrorDialog.newInstance(
                 ExamsFragment.this.getActivity(),
                  R.string.dialog_applicationUpdateRequired_title,
                  R.string.dialog_applicationUpdateRequired_text).show(ExamsFragment.this.getFragmentManager());
      }

      /**
       * A null message shows the generic invalid-file toast; otherwise the message is shown in an
       * error dialog.
       */
      @Override
      protected void onError(String message, List<Long> newCategories,
                                List<Long> invalidExams, List<Long> filesForSelectedExam) {
         refreshWhenVisible();
         if (message == null) {
            ToastHelper.showToast(ExamsFragment.this.getActivity(), R.string.notification_invalidExamFile, Toast.LENGTH_LONG);
         } else {
            ErrorDialog.newInstance(
               ExamsFragment.this.getActivity(),
               R.string.dialog_receiveExamKeyFailed_title,
               message).show(ExamsFragment.this.getFragmentManager());
         }
      }

      protected abstract void onExamIdSelected(long examId);
   }

   /**
    * Selects how an import or an import prompt continues: the exam modes screen or an immediate
    * quick-start session.
    */
   private enum ImportMode {
      MODES,
      QUICK_START
   }

   /**
    * Views filled by InjectView from the fragment layout; getViewHolder() hands this instance to
    * the base class for injection.
    */
   static class ViewHolder {
      @InjectView(R.id.list)
      private ListViewEx            examList;
      @InjectView(R.id.infoBlock)
      private InfoView              infoBlock;
      @InjectView(R.id.floatingActionButton)
      FloatingActionButton          addButton;
      @InjectView(R.id.spinner)
      private MySpinner             sortSpinner;
      @InjectView(R.id.sort_container)
      private RelativeLayout        sortContainer;
      @InjectView(R.id.textView)
      private RelativeLayout        textContainer;
      @InjectView(R.id.imageButtonBottom)
      private ImageButton           bottomArrowButton;
      @InjectView(R.id.imageButtonTop)
      private ImageButton           topArrowButton;
      @InjectView(R.id.listEmptyView)
      private View                  emptyView;

      private ViewHolder() {}
   }
}
