/*
 * Sized file that hands its file and internet flag to SizedFile and always reports the case-study
 * question type as its header.
 */
package unnamed;

import com.welritix.utilsdk.exam.QuestionType;

import java.io.File;

public class CaseStudyFile extends SizedFile
{
  public CaseStudyFile(File f, boolean requiresInternet)
  {
    super(f, requiresInternet);
  }

  @Override
  public QuestionType getHeader()
  {
    return QuestionType.CASE_STUDY;
  }
}
