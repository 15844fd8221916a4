// API stand-in: the home page: shortcut bar, statistics, cards and buttons.
package stub.api;

class AnasayfaIslemleri {

    static void kaydet(final ApiServer s) {
    }
}
