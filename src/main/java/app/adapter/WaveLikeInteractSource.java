/*
 * Lombok-generated getter, equality and string form for a single wave id holder.
 */
package app.adapter;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class WaveLikeInteractSource {
    public Long waveId;
}
