// API stand-in: the question solver: lessons, credit, sent questions and their answers.
package stub.api;

class CozucuIslemleri {

    static void kaydet(final ApiServer s) {
    }
}
