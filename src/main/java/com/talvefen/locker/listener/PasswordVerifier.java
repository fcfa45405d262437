/*
 * Supplies the stored question and checks whether a question and answer pair matches.
 */
package com.talvefen.locker.listener;

public interface PasswordVerifier {
    String getStoredQuestion();

    boolean matches(String question, String answer);
}
