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
    if (owner.views.confirmButton.isEnabled())
    {
      owner.confirmSelection();
      owner.dialog.dismiss();
    }
  }
}
