// The Porter stemmer of OpenNLP tools, under the name TextAnalyzer uses: add(char), stem(), toString().
public class Stemmer extends opennlp.tools.stemmer.PorterStemmer {
}
