// Stand-in for the host platform's class of this name: a text in the current language.
package kd.bos.dataentity.entity;

/**
 * A text in the current language.
 */
public class LocaleString {
    private final String value;

    public LocaleString(String value) {
        this.value = value;
    }

    public String getLocaleValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
