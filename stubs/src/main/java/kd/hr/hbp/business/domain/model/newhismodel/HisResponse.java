// Stand-in for the host platform's class of this name: the answer of a history version change.
package kd.hr.hbp.business.domain.model.newhismodel;

/**
 * The answer of a history call.
 *
 * @param <T> the data type
 */
public class HisResponse<T> {
    private final T data;

    public HisResponse(T data) {
        this.data = data;
    }
}
