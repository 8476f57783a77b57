/*
 * Serializable pair of a language's display name and its code, with plain accessors.
 */
package com.dalsalia.audioplayer.model;

import java.io.Serializable;

public class AppLanguages implements Serializable {
    public String langName, code;

    public AppLanguages(String langName, String code) {
        this.langName = langName;
        this.code = code;
    }

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
