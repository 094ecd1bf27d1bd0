/*
 * Carries the data for one user moment: video and sound links, text, tags, image links and
 * visibility settings; Lombok supplies accessors and both constructors.
 */
package com.britenix.ekou.common.response;

import com.britenix.ekou.constants.MomentVisibleType;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserMomentRequestBody {
    public String videoUrl;
    public String soundUrl;
    public int soundDuration;
    public String content;
    public String moodTag;
    public String waveId;
    public List<String> imageList;
    public MomentVisibleType visibleType;
    public MomentVisibleFilter visibleFilter;
}
