/*
 * Holds two lists of class members read by Gson, classUsers and blockedUsers, both made of
 * ClassUsersBean entries. blockedUsers can be swapped whole through its setter, and each bean's
 * isAdmin can be flipped in place. The getters return the lists held here, not copies.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassGroupUsers implements Serializable {
    @SerializedName("classUsers")
    @Expose
    private ArrayList<ClassUsersBean> classUsers;
    @SerializedName("blockedUsers")
    @Expose
    private ArrayList<ClassUsersBean> blockedUsers;

    public ArrayList<ClassUsersBean> getClassUsers() {
        return classUsers;
    }

    public ArrayList<ClassUsersBean> getBlockedUsers() {
        return blockedUsers;
    }

    /**
     * Replaces the reference only: the old list is neither copied nor merged, and null is
     * accepted.
     */
    public void setBlockedUsers(ArrayList<ClassUsersBean> blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    public static class ClassUsersBean implements Serializable {
        @SerializedName("userId")
        @Expose
        private int userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("img")
        @Expose
        private String img;
        @SerializedName("isAdmin")
        @Expose
        private boolean isAdmin;

        /**
         * Gives Gson a no-arg constructor, which it uses to build each entry before filling its
         * fields.
         */
        public ClassUsersBean() {
        }

        public ClassUsersBean(int userId, String name, String img, boolean isAdmin) {
            this.userId = userId;
            this.name = name;
            this.img = img;
            this.isAdmin = isAdmin;
        }

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        /**
         * Gson maps by field, not by getter, so the isIsAdmin name has no effect on the isAdmin
         * JSON key.
         */
        public boolean isIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(boolean isAdmin) {
            this.isAdmin = isAdmin;
        }
    }
}
