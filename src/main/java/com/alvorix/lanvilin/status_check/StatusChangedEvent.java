/*
 * Immutable value emitted whenever a status check changes. It pairs the check with its status code
 * and a description, and it has value equality so identical states compare equal.
 */
package com.alvorix.lanvilin.status_check;

public class StatusChangedEvent {

    public final StatusCheck check;
    public final StatusCode statusCode;
    public final StatusDescription statusDescription;

    public StatusChangedEvent(StatusCheck check, StatusCode statusCode, StatusDescription statusDescription) {
        this.check = check;
        this.statusCode = statusCode;
        this.statusDescription = statusDescription;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatusChangedEvent that = (StatusChangedEvent) o;

        // `check` must not be null here or in `hashCode`. The status code is compared by
        // reference, while the description is compared with `equals` and may be null.
        if (!check.equals(that.check)) return false;
        if (statusCode != that.statusCode) return false;
        return statusDescription != null ? statusDescription.equals(that.statusDescription) : that.statusDescription == null;
    }

    @Override
    public int hashCode() {
        // Combines the three fields with the usual 31 multiplier to match `equals`. A null `check`
        // or `statusCode` throws; a null description adds 0.
        int result = check.hashCode();
        result = 31 * result + statusCode.hashCode();
        result = 31 * result + (statusDescription != null ? statusDescription.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StatusChangedEvent{" +
                "check=" + check +
                ", statusCode=" + statusCode +
                ", statusDescription=" + statusDescription +
                '}';
    }

}
