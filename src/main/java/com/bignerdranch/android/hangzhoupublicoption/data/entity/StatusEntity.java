/*
 * Holds an API answer's status flag, false when the key is missing.
 */
package com.bignerdranch.android.hangzhoupublicoption.data.entity;

/**
 * 接口返回的状态：{"status":true}
 */
public class StatusEntity {
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
