package com.cybebex.soap;

/**
 * A SOAP fault answered by the service: code is the faultcode text as sent (e.g. "soap:Client"),
 * reason the faultstring.
 */
public class ServiceClientSoapFaultException extends Exception {

    private static final long serialVersionUID = 1L;

    String code;
    String reason;

    public ServiceClientSoapFaultException(String code, String reason) {
        super(code + ": " + reason);
        this.code = code;
        this.reason = reason;
    }

    public String getCode() { return code; }
    public String getReason() { return reason; }
}
