package com.talvefen.locker.listener;

public interface PasswordVerifier {
    String getStoredPassword();

    boolean matches(String str, String str2);
}
