/*
 * Confirm handler for the owning dialog that does nothing while the positive button is disabled;
 * otherwise it submits the category, then dismisses the dialog.
 */
package unnamed;

class DismissListener implements ExamCategoryDialog.ConfirmListener
{
  final ExamCategoryDialog owner;

  DismissListener(ExamCategoryDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void onConfirm()
  {
    if (owner.views.positiveButton.isEnabled())
    {
      owner.submitCategory();
      owner.dialog.dismiss();
    }
  }
}
