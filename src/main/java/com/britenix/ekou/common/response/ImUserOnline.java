/*
 * Lombok @Data holder carrying a single online flag, which defaults to false.
 */
package com.britenix.ekou.common.response;

import lombok.Data;

@Data
public class ImUserOnline {
    private boolean online;
}
