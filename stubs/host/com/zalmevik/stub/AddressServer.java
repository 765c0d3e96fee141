package com.zalmevik.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's address server (the HTTP library's host list; a platform service
 * that can't be had). It checks the request's RSA sign and answers its host list, each address
 * AES-encrypted, as a signed XML reply. Its host is the dynamic.address.host setting.
 */
public class AddressServer extends StubServer {

    /** Address type (a host name) to the addresses that serve it. */
    public final Map<String, List<String>> hosts = new LinkedHashMap<>();

    public AddressServer() {
        route("/pds/getAppPlatformDomainList", req -> {
            if (!CloudKeys.signOk(req.params)) {
                return CloudKeys.signed("<response><resultCode>1</resultCode><errorCode>sign</errorCode>"
                        + "<signatureServer></signatureServer></response>");
            }
            StringBuilder xml = new StringBuilder("<response><resultCode>0</resultCode><timeStampRet>")
                    .append(System.currentTimeMillis() / 1000).append("</timeStampRet><domainVersion>")
                    .append(hosts.hashCode()).append("</domainVersion><appServiceList>");
            for (Map.Entry<String, List<String>> e : hosts.entrySet()) {
                xml.append("<addressInfo><addressType>").append(e.getKey()).append("</addressType><addressList>");
                for (String address : e.getValue()) {
                    xml.append("<address>").append(CloudKeys.encryptAddress(address)).append("</address>");
                }
                xml.append("</addressList></addressInfo>");
            }
            return CloudKeys.signed(xml.append("</appServiceList><signatureServer></signatureServer></response>").toString());
        });
    }
}
