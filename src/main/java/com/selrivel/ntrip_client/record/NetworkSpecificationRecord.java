/*
 * Holds the eight fields of a NET record, each nullable to mean absent. toRecordString writes them
 * after the type name, separated by semicolons. It encodes the authentication by its one-letter
 * code and the fee flag as Y or N, and drops trailing empty fields. equals and hashCode cover all
 * eight fields.
 */
package com.selrivel.ntrip_client.record;

/**
 * The fields of the NET record have the following meanings:

 - Network Identifier
 - Operator
 - Type of authentication:
 N = none
 B = Basic
 D = Digest

 - Fee
 N = no
 Y = yes
 - Web-address for network information
 - Web-address for stream information
 - Web-address / E-mail for registration
 - Misc details (optional)

 */
public class NetworkSpecificationRecord implements Record {

    private String identifier;
    private String operator;

    /**
     * Null means not stated; toRecordString writes the enum's code, so BASIC becomes B.
     */
    private Authentication authentication;

    /**
     * Null means not stated; read it through hasFee(), which returns the boxed value and may
     * therefore be null.
     */
    private Boolean hasFee;

    private String webNetwork;
    private String webStream;
    private String webRegistration;
    private String misc;

    @Override
    public RecordType getType() {
        return RecordType.NET;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    /**
     * Unboxing this result in a condition throws NullPointerException when the fee is unknown.
     */
    public Boolean hasFee() {
        return hasFee;
    }

    public void setHasFee(Boolean hasFee) {
        this.hasFee = hasFee;
    }

    public String getWebNetwork() {
        return webNetwork;
    }

    public void setWebNetwork(String webNetwork) {
        this.webNetwork = webNetwork;
    }

    public String getWebStream() {
        return webStream;
    }

    public void setWebStream(String webStream) {
        this.webStream = webStream;
    }

    public String getWebRegistration() {
        return webRegistration;
    }

    public void setWebRegistration(String webRegistration) {
        this.webRegistration = webRegistration;
    }

    public String getMisc() {
        return misc;
    }

    public void setMisc(String misc) {
        this.misc = misc;
    }

    @Override
    public String toRecordString() {
        // Starts with the constant name of getType, which is NET here; each null field afterwards
        // still gets its separator, so later fields keep their positions.
        StringBuilder sb = new StringBuilder(getType().name());
        sb.append(';');
        if (identifier != null) sb.append(identifier);
        sb.append(';');
        if (operator != null) sb.append(operator);
        sb.append(';');
        if (authentication != null) sb.append(authentication.getCode());
        sb.append(';');
        // hasFee is unboxed only after the null check, so an unknown fee leaves the slot empty.
        if (hasFee != null) sb.append(hasFee ? 'Y' : 'N');
        sb.append(';');
        if (webNetwork != null) sb.append(webNetwork);
        sb.append(';');
        if (webStream != null) sb.append(webStream);
        sb.append(';');
        if (webRegistration != null) sb.append(webRegistration);
        sb.append(';');
        // The loop after this strips trailing semicolons: identifier X, operator Op and
        // authentication NONE with the rest null build NET;X;Op;N;;;;; and yield NET;X;Op;N.
        if (misc != null) sb.append(misc);
        while (sb.charAt(sb.length() -1) == ';') sb.setLength(sb.length() - 1); // trim right
        return sb.toString();
    }

    @Override
    public String toString() {
        // Debug form, not the record line: nulls print as null, and the authentication appears by
        // its constant name, such as BASIC, not by its code.
        return "NetworkSpecificationRecord{" +
                "identifier='" + identifier + '\'' +
                ", operator='" + operator + '\'' +
                ", authentication=" + authentication +
                ", hasFee=" + hasFee +
                ", webNetwork='" + webNetwork + '\'' +
                ", webStream='" + webStream + '\'' +
                ", webRegistration='" + webRegistration + '\'' +
                ", misc='" + misc + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison makes instances of any subclass unequal to this class.
        if (o == null || getClass() != o.getClass()) return false;

        NetworkSpecificationRecord record = (NetworkSpecificationRecord) o;

        if (identifier != null ? !identifier.equals(record.identifier) : record.identifier != null)
            return false;
        if (operator != null ? !operator.equals(record.operator) : record.operator != null)
            return false;
        // Enum constants are singletons, so identity comparison is enough and also treats two
        // nulls as equal.
        if (authentication != record.authentication) return false;
        if (hasFee != null ? !hasFee.equals(record.hasFee) : record.hasFee != null) return false;
        if (webNetwork != null ? !webNetwork.equals(record.webNetwork) : record.webNetwork != null)
            return false;
        if (webStream != null ? !webStream.equals(record.webStream) : record.webStream != null)
            return false;
        if (webRegistration != null ? !webRegistration.equals(record.webRegistration) : record.webRegistration != null)
            return false;
        return misc != null ? misc.equals(record.misc) : record.misc == null;

    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals in declaration order, multiplying by 31 and
        // counting null as 0.
        int result = identifier != null ? identifier.hashCode() : 0;
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        // Enum hashCode is identity-based, so this hash can differ between JVM runs, though it
        // stays consistent with equals within one run.
        result = 31 * result + (authentication != null ? authentication.hashCode() : 0);
        result = 31 * result + (hasFee != null ? hasFee.hashCode() : 0);
        result = 31 * result + (webNetwork != null ? webNetwork.hashCode() : 0);
        result = 31 * result + (webStream != null ? webStream.hashCode() : 0);
        result = 31 * result + (webRegistration != null ? webRegistration.hashCode() : 0);
        result = 31 * result + (misc != null ? misc.hashCode() : 0);
        return result;
    }
}
