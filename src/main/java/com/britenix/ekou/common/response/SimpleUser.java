/*
 * Minimal serializable user reference holding four strings, with no-args and all-args
 * constructors.
 */
package com.britenix.ekou.common.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SimpleUser implements Serializable {
    /**
     * The all-args constructor takes these four Strings in declared order, so swapping fields
     * silently swaps arguments.
     */
    private String userId;
    private String loveId;
    private String nickname;
    private String avatar;
}
