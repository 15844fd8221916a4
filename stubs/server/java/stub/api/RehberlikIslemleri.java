// API stand-in: guidance videos and their ratings.
package stub.api;

class RehberlikIslemleri {

    static void kaydet(final ApiServer s) {
    }
}
