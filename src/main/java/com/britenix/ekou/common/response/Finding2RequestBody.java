/*
 * Request payload of mood, toy flag and visibility filter, with Lombok accessors and both
 * constructors.
 */
package com.britenix.ekou.common.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class Finding2RequestBody {

    public Integer mood;

    public Boolean hasToy;

    public FindingUserFilter visibleFilter;

}
