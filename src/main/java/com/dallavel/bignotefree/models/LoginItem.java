/*
 * Holds one saved login entry: its title, login, password and whether the entry is shown unfolded.
 */
package com.dallavel.bignotefree.models;

/**
 * A row of "loginnotes". isExpand is 1 while the entry shows its login and password, 0 otherwise.
 */
public class LoginItem {
    long id;
    String title;
    String login;
    String pass;
    /**
     * This is an int, not a boolean, and the setter does not check the value it receives, so
     * anything other than 1 and 0 is left to the callers.
     */
    int isExpand;

    public LoginItem(long id, String title, String login, String pass, int isExpand) {
        this.id = id;
        this.title = title;
        this.login = login;
        this.pass = pass;
        this.isExpand = isExpand;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public int getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(int isExpand) {
        this.isExpand = isExpand;
    }
}
