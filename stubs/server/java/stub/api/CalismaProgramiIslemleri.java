// API stand-in: the study program: its days and items per user.
package stub.api;

class CalismaProgramiIslemleri {

    static void kaydet(final ApiServer s) {
    }
}
