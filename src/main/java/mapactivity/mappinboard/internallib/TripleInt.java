/*
 * Plain holder for three ints, each starting at zero, with package-level getters and setters.
 */
package mapactivity.mappinboard.internallib;

public class TripleInt {
	int first = 0;
	int second = 0;
	int third = 0;
	
	int getFirst() {
		return first;
	}
	
	void setFirst(int n) {
		first = n;
	}
	
	int getSecond() {
		return second;
	}
	
	void setSecond(int n) {
		second = n;
	}
	
	int getThird() {
		return third;
	}
	
	void setThird(int n) {
		third = n;
	}
}
