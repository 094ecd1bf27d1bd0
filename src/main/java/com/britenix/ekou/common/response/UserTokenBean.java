/*
 * Holds a token response, with Gson's @SerializedName mapping the snake_case JSON keys onto
 * camelCase fields.
 */
package com.britenix.ekou.common.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserTokenBean implements Serializable {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Boxed, so a missing expires_in key leaves it null.
     */
    @SerializedName("expires_in")
    private Long expiresIn;
    private String scope;

}
