// API stand-in: the question bank, its tests and their results.
package stub.api;

class SoruBankasiIslemleri {

    static void kaydet(final ApiServer s) {
    }
}
