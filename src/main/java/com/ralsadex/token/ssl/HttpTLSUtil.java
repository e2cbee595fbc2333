/*
 * Builds SSL socket factories for HTTPS clients and returns each with its trust manager in
 * SSLParams. httpsSSL trusts only three certificates loaded from the app's assets and wraps that
 * trust manager in SSLSocketFactoryCompat. httpsSSL2 first validates the server chain against the
 * platform's default trust store. It then also requires the leaf certificate's CN to equal one of
 * the names in urlList. Both methods return null when setup fails, so callers must check the
 * result before use.
 */
package com.ralsadex.token.ssl;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpTLSUtil {

    /**
     * Public and mutable, so entries added elsewhere are accepted by httpsSSL2. Matching uses
     * exact string equality, so a wildcard entry matches only a certificate whose CN is literally
     * that wildcard text.
     */
    public static List<String> urlList;

    // Common names accepted for server certificates
    static {
        urlList = new ArrayList<>();
        urlList.add("www.service-one.example");
        urlList.add("api.service-one.example");
        urlList.add("test.service-one.example");
        urlList.add("service-two.example");
        urlList.add("*.service-two.example");
        urlList.add("service-three.example");
        urlList.add("*.service-three.example");
        urlList.add("www.service-four.example");
    }

    /**
     * Pairs a socket factory with the trust manager it was built on.
     */
    public static class SSLParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager x509TrustManager;
    }

    public static SSLParams httpsSSL(Context context) {
        try {

            // A failure to open an asset throws IOException, which is caught below so the method
            // returns null.
            InputStream[] certificates = {
                context.getAssets().open("GlobalSignRootCA.crt"),
                context.getAssets().open("chain.pem"),
                context.getAssets().open("DSTRootCAX3.crt"),
            };

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null) creates an empty keystore, so only the asset certificates are trusted and
            // the platform roots are left out.
            keyStore.load(null);

            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are "0", "1" and "2", following the array order.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                if (certificate != null) {
                    certificate.close();
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            // The cast assumes that the first trust manager from the default algorithm is an
            // X509TrustManager.
            X509TrustManager x509TrustManager = (X509TrustManager)trustManagerFactory.getTrustManagers()[0];

            SSLSocketFactory sslSocketFactory = new SSLSocketFactoryCompat(x509TrustManager);

            SSLParams result = new SSLParams();
            result.sslSocketFactory = sslSocketFactory;
            result.x509TrustManager = x509TrustManager;

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // The platform's default trust manager, used to validate server certificate chains
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore uses the platform's system trust store; a new
            // factory is built on every server check.
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Setup failures are rethrown as CertificateException, so they fail the handshake just
            // as a rejected chain would.
            throw new CertificateException(e);
        }
    }

    public static SSLParams httpsSSL2() {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String s) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                // A null or empty chain is rejected here, before the default manager sees it.
                if (x509Certificates == null || x509Certificates.length == 0) {
                    throw new CertificateException("checkServerTrusted: certificate chain is empty");
                }

                // Validates the full chain against the system roots and throws on failure, so the
                // CN check runs only on chains the platform already accepts.
                defaultTrustManager().checkServerTrusted(x509Certificates, s);

                String dn = x509Certificates[0].getSubjectDN().getName();
                // A lookbehind on CN= and a lazy match up to the next comma; for example,
                // "CN=api.service-one.example, O=X" yields "api.service-one.example".
                String expression = "(?<=CN\\=).*?(?=,|(s*$))";
                Pattern p = Pattern.compile(expression);

                StringBuilder sb = new StringBuilder();
                Matcher m = p.matcher(dn);
                // All matches are concatenated, so a DN with two CN attributes yields one joined
                // string that matches no entry.
                while(m.find()) {
                    sb.append(m.group());
                }

                String cnString = sb.toString();
                if (urlList.contains(cnString)) {
                    return;
                }

                // Thrown whenever the extracted CN is not in urlList, whatever the auth type.
                throw new CertificateException("checkServerTrusted: AuthType is not RSA");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // The empty list names no issuers; issuer validation comes from the default trust
                // manager call above.
                return new X509Certificate[0];
            }
        };

        TrustManager[] trustManagers = new TrustManager[] { trustManager };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With null key managers, no client certificate is presented.
            sslContext.init(null, trustManagers, new SecureRandom());

            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            SSLParams sslParams = new SSLParams();
            sslParams.sslSocketFactory = socketFactory;
            // The returned manager is the same CN-checking instance installed in the context.
            sslParams.x509TrustManager = (X509TrustManager)trustManagers[0];

            return sslParams;

        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Returns null when TLS or the context cannot be set up.
            e.printStackTrace();
            return null;
        }
    }
}
