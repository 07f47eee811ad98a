/*
 * Wraps a single user string in a serializable bean that is set by the constructor or setter and
 * printed by toString; nothing validates the value.
 */
package com.org.equdao.bean;

import java.io.Serializable;

public class JpushUser implements Serializable {

    private String equdaoUser;


    public JpushUser() {
    }

    public JpushUser(String equdaoUser) {
        this.equdaoUser = equdaoUser;
    }

    public String getEqudaoUser() {
        return equdaoUser;
    }

    public void setEqudaoUser(String equdaoUser) {
        this.equdaoUser = equdaoUser;
    }

    @Override
    public String toString() {
        return "JpushUser{" +
                "equdaoUser='" + equdaoUser + '\'' +
                '}';
    }
}
