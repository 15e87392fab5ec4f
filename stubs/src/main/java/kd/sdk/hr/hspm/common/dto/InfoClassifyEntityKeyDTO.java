// Stand-in for the host platform's enum of this name: info classify forms and their source entities.
package kd.sdk.hr.hspm.common.dto;

/**
 * The info classify forms and the entities their rows come from.
 */
public enum InfoClassifyEntityKeyDTO {
    /**
     * Education experience.
     */
    PEREDUEXP("hrpi_pereduexp", "hrpi_pereduexp"),
    /**
     * Education experience as the cadre file shows it.
     */
    SOEBS_PEREDUEXP_DG("soebs_pereduexp_dg", "hrpi_pereduexp");

    private final String formKey;
    private final String sourceKey;

    InfoClassifyEntityKeyDTO(String formKey, String sourceKey) {
        this.formKey = formKey;
        this.sourceKey = sourceKey;
    }

    /**
     * The entry of a form, or null when the form is not an info classify form.
     */
    public static InfoClassifyEntityKeyDTO getEntityKeyEnumByFormKey(String formKey) {
        for (InfoClassifyEntityKeyDTO key : values()) {
            if (key.formKey.equals(formKey)) {
                return key;
            }
        }
        return null;
    }

    /**
     * The entity the form's rows come from.
     */
    public String getSourceKey() {
        return sourceKey;
    }
}
