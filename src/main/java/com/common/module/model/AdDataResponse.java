package com.common.module.model;

/**
 * The app settings that the ad server answers for an app key.
 */
public class AdDataResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private Account account;

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {

        private String urlPp;

        public String getUrlPp() {
            return urlPp;
        }
    }
}
