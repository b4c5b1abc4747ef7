package unnamed;

import java.util.List;

/**
 * A question answered with typed text, checked against the accepted answers.
 */
public interface ResponseHolder extends QuestionView2 {
    List<String> getAnswers();

    String getResponse();

    void setResponse(String response);
}
