/*
 * Supplies a fixed table of integers that other code reads as public static constants: 314 int
 * fields holding small values from 0 to 62, and 36 int arrays of much larger values. Nothing here
 * computes or looks anything up. A single static initializer assigns every field once when the
 * class is first initialized, and callers then read the fields directly. Because the values are
 * set in that block rather than in the declarations, none of the fields is a compile-time
 * constant. A reader therefore picks up a changed value without being recompiled, but no field can
 * serve as a switch case label.
 */
package app.resources.ids;

/**
 * Declared final so it cannot be subclassed, and it has no methods. Its only state is the static
 * fields below, which every reader in the process shares. Reading any of its fields from another
 * class first runs the static initializer, and that initializer assigns all of them.
 */
public final class ResourceIds {

	/**
	 * These are blank finals, so each must be assigned exactly once in the static block below. A
	 * new field needs a matching assignment there, and a second assignment to an existing one
	 * stops the class from compiling. The same value is often shared by several names; for
	 * example, indexA3 and indexA4 are both 1.
	 */
	public static final int indexA;
	public static final int indexA0;
	public static final int indexA1;
	public static final int indexA2;
	public static final int indexA3;
	public static final int indexA4;
	public static final int indexA5;
	public static final int indexB;
	public static final int indexB0;
	public static final int indexB1;
	public static final int indexB2;
	public static final int indexB3;
	public static final int indexB4;
	public static final int indexB5;
	public static final int indexC;
	public static final int indexC0;
	public static final int indexC1;
	public static final int indexC2;
	public static final int indexC3;
	public static final int indexC4;
	public static final int indexC5;
	public static final int indexD;
	public static final int indexD0;
	public static final int indexD1;
	public static final int indexD2;
	public static final int indexD3;
	public static final int indexD4;
	public static final int indexD5;
	public static final int indexE;
	public static final int indexE0;
	public static final int indexE1;
	public static final int indexE2;
	public static final int indexE3;
	public static final int indexE4;
	public static final int indexE5;
	public static final int indexF;
	public static final int indexF0;
	public static final int indexF1;
	public static final int indexF3;
	public static final int indexF4;
	public static final int indexF5;
	public static final int indexG;
	public static final int indexG0;
	public static final int indexG1;
	public static final int indexG2;
	public static final int indexG3;
	public static final int indexG4;
	public static final int indexG5;
	public static final int indexH0;
	public static final int indexH1;
	public static final int indexH2;
	public static final int indexH4;
	public static final int indexH5;
	public static final int indexI;
	public static final int indexI0;
	public static final int indexI1;
	public static final int indexI2;
	public static final int indexI3;
	public static final int indexI4;
	public static final int indexJ;
	public static final int indexJ0;
	public static final int indexJ1;
	public static final int indexJ2;
	public static final int indexJ3;
	public static final int indexJ4;
	public static final int indexJ5;
	public static final int indexK;
	public static final int indexK1;
	public static final int indexK2;
	public static final int indexK3;
	public static final int indexK4;
	public static final int indexK5;
	public static final int indexL;
	public static final int indexL0;
	public static final int indexL1;
	public static final int indexL2;
	public static final int indexL3;
	public static final int indexL4;
	public static final int indexL5;
	public static final int indexM;
	public static final int indexM0;
	public static final int indexM1;
	public static final int indexM2;
	public static final int indexM3;
	public static final int indexM4;
	public static final int indexN;
	public static final int indexN0;
	public static final int indexN2;
	public static final int indexN3;
	public static final int indexN4;
	public static final int indexO;
	public static final int indexO0;
	public static final int indexO1;
	public static final int indexO2;
	public static final int indexO3;
	public static final int indexO4;
	public static final int indexP;
	public static final int indexP0;
	public static final int indexP2;
	public static final int indexP3;
	public static final int indexP4;
	public static final int indexQ;
	public static final int indexQ0;
	public static final int indexQ1;
	public static final int indexQ3;
	public static final int indexQ4;
	public static final int indexR;
	public static final int indexR0;
	public static final int indexR1;
	public static final int indexR2;
	public static final int indexR3;
	public static final int indexR4;
	public static final int indexS;
	public static final int indexS2;
	public static final int indexS3;
	public static final int indexS4;
	public static final int indexT;
	public static final int indexT0;
	public static final int indexT1;
	public static final int indexT3;
	public static final int indexT4;
	public static final int indexU0;
	public static final int indexU1;
	public static final int indexU2;
	public static final int indexU3;
	public static final int indexU4;
	public static final int indexV;
	public static final int indexV1;
	public static final int indexV2;
	public static final int indexV3;
	public static final int indexV4;
	public static final int indexW;
	public static final int indexW0;
	public static final int indexW3;
	public static final int indexW4;
	public static final int indexX;
	public static final int indexX0;
	public static final int indexX1;
	public static final int indexX2;
	public static final int indexX3;
	public static final int indexX4;
	public static final int indexY;
	public static final int indexY0;
	public static final int indexY2;
	public static final int indexY3;
	public static final int indexY4;
	public static final int indexZ;
	public static final int indexZ1;
	public static final int indexZ3;
	public static final int indexZ4;
	/**
	 * The lowercase-named fields take values from the same 0 to 62 range as the uppercase ones.
	 * Several of the value runs in the static block start among these names and carry on into the
	 * uppercase names.
	 */
	public static final int indexLowerA0;
	public static final int indexLowerA1;
	public static final int indexLowerA2;
	public static final int indexLowerA3;
	public static final int indexLowerA4;
	public static final int indexLowerA5;
	public static final int indexLowerB;
	public static final int indexLowerB0;
	public static final int indexLowerB1;
	public static final int indexLowerB2;
	public static final int indexLowerB3;
	public static final int indexLowerB4;
	public static final int indexLowerB5;
	public static final int indexLowerC;
	public static final int indexLowerC0;
	public static final int indexLowerC1;
	public static final int indexLowerC2;
	public static final int indexLowerC3;
	public static final int indexLowerC4;
	public static final int indexLowerC5;
	public static final int indexLowerD;
	public static final int indexLowerD0;
	public static final int indexLowerD1;
	public static final int indexLowerD2;
	public static final int indexLowerD4;
	public static final int indexLowerD5;
	public static final int indexLowerE;
	public static final int indexLowerE0;
	public static final int indexLowerE1;
	public static final int indexLowerE2;
	public static final int indexLowerE3;
	public static final int indexLowerE4;
	public static final int indexLowerE5;
	public static final int indexLowerF;
	public static final int indexLowerF0;
	public static final int indexLowerF1;
	public static final int indexLowerF2;
	public static final int indexLowerF3;
	public static final int indexLowerF4;
	public static final int indexLowerF5;
	public static final int indexLowerG;
	public static final int indexLowerG0;
	public static final int indexLowerG1;
	public static final int indexLowerG2;
	public static final int indexLowerG3;
	public static final int indexLowerG4;
	public static final int indexLowerG5;
	public static final int indexLowerH;
	public static final int indexLowerH0;
	public static final int indexLowerH1;
	public static final int indexLowerH2;
	public static final int indexLowerH4;
	public static final int indexLowerH5;
	public static final int indexLowerI;
	public static final int indexLowerI0;
	public static final int indexLowerI1;
	public static final int indexLowerI2;
	public static final int indexLowerI3;
	public static final int indexLowerI5;
	public static final int indexLowerJ0;
	public static final int indexLowerJ1;
	public static final int indexLowerJ2;
	public static final int indexLowerJ4;
	public static final int indexLowerJ5;
	public static final int indexLowerK;
	public static final int indexLowerK0;
	public static final int indexLowerK1;
	public static final int indexLowerK2;
	public static final int indexLowerK3;
	public static final int indexLowerK4;
	public static final int indexLowerK5;
	public static final int indexLowerL;
	public static final int indexLowerL0;
	public static final int indexLowerL1;
	public static final int indexLowerL2;
	public static final int indexLowerL4;
	public static final int indexLowerL5;
	public static final int indexLowerM0;
	public static final int indexLowerM1;
	public static final int indexLowerM2;
	public static final int indexLowerM3;
	public static final int indexLowerM4;
	public static final int indexLowerM5;
	public static final int indexLowerN;
	public static final int indexLowerN0;
	public static final int indexLowerN1;
	public static final int indexLowerN2;
	public static final int indexLowerN4;
	public static final int indexLowerN5;
	public static final int indexLowerO;
	public static final int indexLowerO0;
	public static final int indexLowerO1;
	public static final int indexLowerO2;
	public static final int indexLowerO3;
	public static final int indexLowerO4;
	public static final int indexLowerO5;
	public static final int indexLowerP;
	public static final int indexLowerP0;
	public static final int indexLowerP1;
	public static final int indexLowerP2;
	public static final int indexLowerP3;
	public static final int indexLowerP4;
	public static final int indexLowerP5;
	public static final int indexLowerQ;
	public static final int indexLowerQ0;
	public static final int indexLowerQ1;
	public static final int indexLowerQ2;
	public static final int indexLowerQ3;
	public static final int indexLowerQ4;
	public static final int indexLowerQ5;
	public static final int indexLowerR;
	public static final int indexLowerR0;
	public static final int indexLowerR2;
	public static final int indexLowerR3;
	public static final int indexLowerR4;
	public static final int indexLowerR5;
	public static final int indexLowerS;
	public static final int indexLowerS0;
	public static final int indexLowerS1;
	public static final int indexLowerS3;
	public static final int indexLowerS4;
	public static final int indexLowerS5;
	public static final int indexLowerT;
	public static final int indexLowerT0;
	public static final int indexLowerT1;
	public static final int indexLowerT2;
	public static final int indexLowerT3;
	public static final int indexLowerT4;
	public static final int indexLowerT5;
	public static final int indexLowerU0;
	public static final int indexLowerU2;
	public static final int indexLowerU3;
	public static final int indexLowerU4;
	public static final int indexLowerU5;
	public static final int indexLowerV;
	public static final int indexLowerV0;
	public static final int indexLowerV1;
	public static final int indexLowerV2;
	public static final int indexLowerV3;
	public static final int indexLowerV4;
	public static final int indexLowerV5;
	public static final int indexLowerW;
	public static final int indexLowerW0;
	public static final int indexLowerW1;
	public static final int indexLowerW3;
	public static final int indexLowerW5;
	public static final int indexLowerX;
	public static final int indexLowerX0;
	public static final int indexLowerX2;
	public static final int indexLowerX3;
	public static final int indexLowerX4;
	public static final int indexLowerX5;
	public static final int indexLowerY;
	public static final int indexLowerY0;
	public static final int indexLowerY1;
	public static final int indexLowerY2;
	public static final int indexLowerY5;
	public static final int indexLowerZ;
	public static final int indexLowerZ0;
	public static final int indexLowerZ1;
	public static final int indexLowerZ2;
	public static final int indexLowerZ3;
	public static final int indexLowerZ4;
	public static final int indexLowerZ5;
	/**
	 * Each array reference is final, but the elements are not. A write into any of these public
	 * arrays is seen by every other reader, because they all share the one array object. Within
	 * every array the values are in strictly ascending order with no repeats, and a value may
	 * appear in several arrays.
	 */
	public static final int[] attrsA;
	public static final int[] attrsJ;
	public static final int[] attrsM;
	public static final int[] attrsU;
	public static final int[] attrsH;
	public static final int[] attrsUpper;
	public static final int[] attrsK0;
	public static final int[] attrsS0;
	public static final int[] attrsV0;
	public static final int[] attrsZ0;
	public static final int[] attrsR1;
	public static final int[] attrsU1;
	public static final int[] attrsX1;
	public static final int[] attrsN1;
	public static final int[] attrsP1;
	public static final int[] attrsS1;
	public static final int[] attrsW1;
	public static final int[] attrsY1;
	public static final int[] attrsS2;
	public static final int[] attrsW2;
	public static final int[] attrsF2;
	public static final int[] attrsQ2;
	public static final int[] attrsT2;
	public static final int[] attrsWUpper2;
	public static final int[] attrsZ2;
	public static final int[] attrsD3;
	public static final int[] attrsH3;
	public static final int[] attrsJ3;
	public static final int[] attrsL3;
	public static final int[] attrsN3;
	public static final int[] attrsY3;
	public static final int[] attrsH3Upper;
	public static final int[] attrsI4;
	public static final int[] attrsW4;
	public static final int[] attrsY4;
	public static final int[] attrsI5;

	static {
		// Unsuffixed uppercase values climb by one per letter in runs that restart at 0. indexV
		// through indexZ give 0 to 4, then indexA through indexG carry on from 5 to 11. indexI
		// through indexT start again at 0 and end at 11.
		indexA = 5;
		// Suffix 0 values form one long run across both letter cases. indexLowerA0 through
		// indexLowerZ0 give 5 to 30, and indexA0 through indexG0 continue with 31 to 37. indexH0
		// then jumps to 39, and indexI0 and indexJ0 give 40 and 41.
		indexA0 = 31;
		// Suffix 1 values: indexA1 through indexF1 give 2 to 7, and indexG1 through indexK1 give
		// 15 to 19. Among the lowercase names, indexLowerA1 through indexLowerQ1 run 0 to 16,
		// letter by letter.
		indexA1 = 2;
		// Suffix 2 values: indexA2 is 4 and indexB2 through indexE2 give 6 to 9. indexG2 then
		// restarts at 0 and climbs to 9 at indexP2, while indexLowerA2 through indexLowerP2 run 1
		// to 16.
		indexA2 = 4;
		// Suffix 3 values: indexA3 through indexG3 give 1 to 7. indexI3 through indexZ3 form a
		// second run from 0 to 17, so indexQ3 is 8.
		indexA3 = 1;
		// Uppercase suffix 4 values match letter position with no break in the run: indexA4 is 1,
		// indexM4 is 13 and indexZ4 is 26.
		indexA4 = 1;
		// Suffix 5 values: indexJ5, indexK5 and indexL5 give 0, 1 and 2, and indexLowerA5 through
		// indexLowerZ5 run 27 to 52. indexA5 through indexH5 run 55 to 62, so indexH5 holds the
		// largest value in the class.
		indexA5 = 55;
		indexB = 6;
		indexB0 = 32;
		indexB1 = 3;
		indexB2 = 6;
		indexB3 = 2;
		indexB4 = 2;
		indexB5 = 56;
		indexC = 7;
		indexC0 = 33;
		indexC1 = 4;
		indexC2 = 7;
		indexC3 = 3;
		indexC4 = 3;
		indexC5 = 57;
		indexD = 8;
		indexD0 = 34;
		indexD1 = 5;
		indexD2 = 8;
		indexD3 = 4;
		indexD4 = 4;
		indexD5 = 58;
		indexE = 9;
		indexE0 = 35;
		indexE1 = 6;
		indexE2 = 9;
		indexE3 = 5;
		indexE4 = 5;
		indexE5 = 59;
		indexF = 10;
		indexF0 = 36;
		indexF1 = 7;
		indexF3 = 6;
		indexF4 = 6;
		indexF5 = 60;
		indexG = 11;
		indexG0 = 37;
		indexG1 = 15;
		indexG2 = 0;
		indexG3 = 7;
		indexG4 = 7;
		indexG5 = 61;
		indexH0 = 39;
		indexH1 = 16;
		indexH2 = 1;
		indexH4 = 8;
		indexH5 = 62;
		indexI = 0;
		indexI0 = 40;
		indexI1 = 17;
		indexI2 = 2;
		indexI3 = 0;
		indexI4 = 9;
		indexJ = 1;
		indexJ0 = 41;
		indexJ1 = 18;
		indexJ2 = 3;
		indexJ3 = 1;
		indexJ4 = 10;
		indexJ5 = 0;
		indexK = 2;
		indexK1 = 19;
		indexK2 = 4;
		indexK3 = 2;
		indexK4 = 11;
		indexK5 = 1;
		indexL = 3;
		indexL0 = 0;
		// indexL1 and indexM1 give 22 and 23, outside the 15 to 19 run just above. From indexO1
		// on, the uppercase suffix 1 values take only 0, 1 or 2.
		indexL1 = 22;
		indexL2 = 5;
		indexL3 = 3;
		indexL4 = 12;
		indexL5 = 2;
		indexM = 4;
		indexM0 = 1;
		indexM1 = 23;
		indexM2 = 6;
		indexM3 = 4;
		indexM4 = 13;
		indexN = 5;
		indexN0 = 2;
		indexN2 = 7;
		indexN3 = 5;
		indexN4 = 14;
		indexO = 6;
		indexO0 = 3;
		indexO1 = 0;
		indexO2 = 8;
		indexO3 = 6;
		indexO4 = 15;
		indexP = 7;
		indexP0 = 4;
		indexP2 = 9;
		indexP3 = 7;
		indexP4 = 16;
		indexQ = 8;
		indexQ0 = 5;
		indexQ1 = 0;
		indexQ3 = 8;
		indexQ4 = 17;
		indexR = 9;
		indexR0 = 6;
		indexR1 = 1;
		indexR2 = 0;
		indexR3 = 9;
		indexR4 = 18;
		indexS = 10;
		indexS2 = 1;
		indexS3 = 10;
		indexS4 = 19;
		indexT = 11;
		indexT0 = 0;
		indexT1 = 0;
		indexT3 = 11;
		indexT4 = 20;
		indexU0 = 1;
		indexU1 = 1;
		indexU2 = 0;
		indexU3 = 12;
		indexU4 = 21;
		indexV = 0;
		indexV1 = 2;
		indexV2 = 1;
		indexV3 = 13;
		indexV4 = 22;
		indexW = 1;
		indexW0 = 0;
		indexW3 = 14;
		indexW4 = 23;
		indexX = 2;
		indexX0 = 1;
		indexX1 = 0;
		indexX2 = 0;
		indexX3 = 15;
		indexX4 = 24;
		indexY = 3;
		indexY0 = 2;
		indexY2 = 1;
		indexY3 = 16;
		indexY4 = 25;
		indexZ = 4;
		indexZ1 = 0;
		indexZ3 = 17;
		indexZ4 = 26;
		indexLowerA0 = 5;
		indexLowerA1 = 0;
		indexLowerA2 = 1;
		// Lowercase suffix 3 values restart at 0 several times. indexLowerA3 to indexLowerC3 give
		// 0 to 2, indexLowerE3 to indexLowerG3 repeat 0 to 2, and indexLowerO3 to indexLowerX3 run
		// 0 to 9.
		indexLowerA3 = 0;
		// indexLowerA4 through indexLowerH4 run 18 to 25, the same values already held by indexR4
		// through indexY4. indexLowerJ4 then restarts at 0, and indexLowerK4 through indexLowerT4
		// give 1 to 10.
		indexLowerA4 = 18;
		indexLowerA5 = 27;
		// Unsuffixed lowercase values come in short restarting stretches. indexLowerB to
		// indexLowerI give 0 to 7, and indexLowerK and indexLowerL give 0 and 1. indexLowerN to
		// indexLowerT give 0 to 6, and indexLowerV to indexLowerZ give 0 to 4.
		indexLowerB = 0;
		indexLowerB0 = 6;
		indexLowerB1 = 1;
		indexLowerB2 = 2;
		indexLowerB3 = 1;
		indexLowerB4 = 19;
		indexLowerB5 = 28;
		indexLowerC = 1;
		indexLowerC0 = 7;
		indexLowerC1 = 2;
		indexLowerC2 = 3;
		indexLowerC3 = 2;
		indexLowerC4 = 20;
		indexLowerC5 = 29;
		indexLowerD = 2;
		indexLowerD0 = 8;
		indexLowerD1 = 3;
		indexLowerD2 = 4;
		indexLowerD4 = 21;
		indexLowerD5 = 30;
		indexLowerE = 3;
		indexLowerE0 = 9;
		indexLowerE1 = 4;
		indexLowerE2 = 5;
		indexLowerE3 = 0;
		indexLowerE4 = 22;
		indexLowerE5 = 31;
		indexLowerF = 4;
		indexLowerF0 = 10;
		indexLowerF1 = 5;
		indexLowerF2 = 6;
		indexLowerF3 = 1;
		indexLowerF4 = 23;
		indexLowerF5 = 32;
		indexLowerG = 5;
		indexLowerG0 = 11;
		indexLowerG1 = 6;
		indexLowerG2 = 7;
		indexLowerG3 = 2;
		indexLowerG4 = 24;
		indexLowerG5 = 33;
		indexLowerH = 6;
		indexLowerH0 = 12;
		indexLowerH1 = 7;
		indexLowerH2 = 8;
		indexLowerH4 = 25;
		indexLowerH5 = 34;
		indexLowerI = 7;
		indexLowerI0 = 13;
		indexLowerI1 = 8;
		indexLowerI2 = 9;
		indexLowerI3 = 0;
		indexLowerI5 = 35;
		indexLowerJ0 = 14;
		indexLowerJ1 = 9;
		indexLowerJ2 = 10;
		indexLowerJ4 = 0;
		indexLowerJ5 = 36;
		indexLowerK = 0;
		indexLowerK0 = 15;
		indexLowerK1 = 10;
		indexLowerK2 = 11;
		indexLowerK3 = 0;
		indexLowerK4 = 1;
		indexLowerK5 = 37;
		indexLowerL = 1;
		indexLowerL0 = 16;
		indexLowerL1 = 11;
		indexLowerL2 = 12;
		indexLowerL4 = 2;
		indexLowerL5 = 38;
		indexLowerM0 = 17;
		indexLowerM1 = 12;
		indexLowerM2 = 13;
		indexLowerM3 = 0;
		indexLowerM4 = 3;
		indexLowerM5 = 39;
		indexLowerN = 0;
		indexLowerN0 = 18;
		indexLowerN1 = 13;
		indexLowerN2 = 14;
		indexLowerN4 = 4;
		indexLowerN5 = 40;
		indexLowerO = 1;
		indexLowerO0 = 19;
		indexLowerO1 = 14;
		indexLowerO2 = 15;
		indexLowerO3 = 0;
		indexLowerO4 = 5;
		indexLowerO5 = 41;
		indexLowerP = 2;
		indexLowerP0 = 20;
		indexLowerP1 = 15;
		indexLowerP2 = 16;
		indexLowerP3 = 1;
		indexLowerP4 = 6;
		indexLowerP5 = 42;
		indexLowerQ = 3;
		indexLowerQ0 = 21;
		indexLowerQ1 = 16;
		// indexLowerQ2 and indexLowerR2 jump to 19 and 20 after the 16 of indexLowerP2. The later
		// lowercase suffix 2 values drop back into the 0 to 3 range.
		indexLowerQ2 = 19;
		indexLowerQ3 = 2;
		indexLowerQ4 = 7;
		indexLowerQ5 = 43;
		indexLowerR = 4;
		indexLowerR0 = 22;
		indexLowerR2 = 20;
		indexLowerR3 = 3;
		indexLowerR4 = 8;
		indexLowerR5 = 44;
		indexLowerS = 5;
		indexLowerS0 = 23;
		indexLowerS1 = 0;
		indexLowerS3 = 4;
		indexLowerS4 = 9;
		indexLowerS5 = 45;
		indexLowerT = 6;
		indexLowerT0 = 24;
		indexLowerT1 = 1;
		indexLowerT2 = 0;
		indexLowerT3 = 5;
		indexLowerT4 = 10;
		indexLowerT5 = 46;
		indexLowerU0 = 25;
		indexLowerU2 = 1;
		indexLowerU3 = 6;
		// indexLowerU4 is 12 and indexLowerV4 is 14, leaving the 1 to 10 run that ended at
		// indexLowerT4. indexLowerX4 and indexLowerZ4 are both 0.
		indexLowerU4 = 12;
		indexLowerU5 = 47;
		indexLowerV = 0;
		indexLowerV0 = 26;
		indexLowerV1 = 0;
		indexLowerV2 = 2;
		indexLowerV3 = 7;
		indexLowerV4 = 14;
		indexLowerV5 = 48;
		indexLowerW = 1;
		indexLowerW0 = 27;
		indexLowerW1 = 1;
		indexLowerW3 = 8;
		indexLowerW5 = 49;
		indexLowerX = 2;
		indexLowerX0 = 28;
		indexLowerX2 = 1;
		indexLowerX3 = 9;
		indexLowerX4 = 0;
		indexLowerX5 = 50;
		indexLowerY = 3;
		indexLowerY0 = 29;
		indexLowerY1 = 0;
		indexLowerY2 = 2;
		indexLowerY5 = 51;
		indexLowerZ = 4;
		indexLowerZ0 = 30;
		indexLowerZ1 = 1;
		indexLowerZ2 = 3;
		indexLowerZ3 = 0;
		indexLowerZ4 = 0;
		indexLowerZ5 = 52;
		// Eight values. Its first value, 16842964, also opens attrsY1, and 2130968915 is shared
		// with attrsU, attrsX1, attrsY1 and attrsY3. The initializer builds a new array object for
		// each field, so no two fields share one array even when their contents match.
		attrsA = new int[]{
				16842964,
				16843919,
				16844096,
				2130968915,
				2130968938,
				2130969187,
				2130969188,
				2130969497,
		};
		// Two adjacent values, 2130969184 and 2130969185, so positions 0 and 1 are the only valid
		// ones.
		attrsJ = new int[]{
				2130969184,
				2130969185,
		};
		// Seven ascending values spanning 2130968646 to 2130969654.
		attrsM = new int[]{
				2130968646,
				2130968656,
				2130968658,
				2130969039,
				2130969249,
				2130969293,
				2130969654,
		};
		// Twelve values. It starts with 2130968654, which also appears in attrsH, attrsX1, attrsY1
		// and attrsY3, and it ends at 2130969258.
		attrsU = new int[]{
				2130968654,
				2130968915,
				2130969077,
				2130969080,
				2130969082,
				2130969083,
				2130969086,
				2130969098,
				2130969099,
				2130969100,
				2130969114,
				2130969258,
		};
		// Thirteen values: 16843840 first, then the run 2130968665 to 2130968673 with 2130968670
		// skipped, which is the single entry of attrsL3. It ends with 2130969430 and 2130969433,
		// the pair that makes up attrsWUpper2.
		attrsH = new int[]{
				16843840,
				2130968654,
				2130968665,
				2130968666,
				2130968667,
				2130968668,
				2130968669,
				2130968671,
				2130968672,
				2130968673,
				2130969016,
				2130969430,
				2130969433,
		};
		// Forty-two entries, so valid positions are 0 to 41. The first seven are the smaller
		// values from 16842804 to 16843237. Its first value also opens attrsD3 and attrsI5.
		attrsUpper = new int[]{
				16842804,
				16842901,
				16842904,
				16842923,
				16843039,
				16843087,
				16843237,
				2130968733,
				2130968734,
				2130968737,
				2130968738,
				2130968740,
				2130968741,
				2130968742,
				2130968744,
				2130968745,
				2130968746,
				2130968747,
				2130968748,
				2130968749,
				2130968750,
				2130968755,
				2130968756,
				2130968757,
				2130968759,
				2130968773,
				2130968774,
				2130968775,
				2130968776,
				2130968777,
				2130968778,
				2130968779,
				2130968927,
				2130969029,
				2130969044,
				2130969048,
				2130969408,
				2130969430,
				2130969433,
				2130969460,
				2130969574,
				2130969578,
		};
		// Seven values. 2130969428 and 2130969470 also appear in attrsS2, and attrsV0 holds
		// 2130969429, which sits between two of these entries.
		attrsK0 = new int[]{
				2130968732,
				2130968751,
				2130968752,
				2130968753,
				2130969428,
				2130969469,
				2130969470,
		};
		// Two values, 2130968769 and 2130968772. The first entry of attrsV0, 2130968770, falls
		// between them.
		attrsS0 = new int[]{
				2130968769,
				2130968772,
		};
		// Three values. Its middle value, 2130969241, is the single entry of attrsJ3.
		attrsV0 = new int[]{
				2130968770,
				2130969241,
				2130969429,
		};
		// Seventeen values, including the unbroken run 2130968940 to 2130968946 and the adjacent
		// pair 2130969599 and 2130969600.
		attrsZ0 = new int[]{
				2130968784,
				2130968785,
				2130968832,
				2130968940,
				2130968941,
				2130968942,
				2130968943,
				2130968944,
				2130968945,
				2130968946,
				2130969253,
				2130969419,
				2130969421,
				2130969498,
				2130969599,
				2130969600,
				2130969610,
		};
		// Two adjacent values, 2130969128 and 2130969129.
		attrsR1 = new int[]{
				2130969128,
				2130969129,
		};
		// attrsN1 holds only the first of these two values, 2130968663, in an array of its own.
		attrsU1 = new int[]{
				2130968663,
				2130968664,
		};
		// Twenty-four entries. It opens with 16842766, as attrsY4 does. It shares 2130968927,
		// 2130969029, 2130969408, 2130969430, 2130969433 and 2130969460 with attrsUpper.
		attrsX1 = new int[]{
				16842766,
				2130968654,
				2130968655,
				2130968675,
				2130968915,
				2130968927,
				2130968954,
				2130968955,
				2130968962,
				2130968963,
				2130968964,
				2130968966,
				2130968971,
				2130968972,
				2130968973,
				2130969029,
				2130969042,
				2130969251,
				2130969364,
				2130969408,
				2130969430,
				2130969433,
				2130969460,
				2130969648,
		};
		// Single-entry array, so index 0 is its only valid position.
		attrsN1 = new int[]{
				2130968663,
		};
		attrsP1 = new int[]{
				2130969094,
				2130969193,
		};
		// Three values, two small ones followed by 2130969013, still in ascending order.
		attrsS1 = new int[]{
				16843017,
				16843264,
				2130969013,
		};
		attrsW1 = new int[]{
				16843296,
		};
		// Twenty-one entries. Its second to fifth values, 16843191 to 16843194, also open attrsF2.
		// It also holds 2130968841, the value that the run in attrsN3 skips.
		attrsY1 = new int[]{
				16842964,
				16843191,
				16843192,
				16843193,
				16843194,
				16843237,
				2130968654,
				2130968655,
				2130968841,
				2130968915,
				2130969043,
				2130969045,
				2130969046,
				2130969047,
				2130969049,
				2130969050,
				2130969408,
				2130969430,
				2130969433,
				2130969499,
				2130969500,
		};
		// Three values. Its last two, 2130969428 and 2130969470, also appear in attrsK0.
		attrsS2 = new int[]{
				2130968731,
				2130969428,
				2130969470,
		};
		// Ten values, including the run 2130968869 to 2130968872 and the closing run 2130969700 to
		// 2130969702.
		attrsW2 = new int[]{
				16843277,
				2130968869,
				2130968870,
				2130968871,
				2130968872,
				2130969290,
				2130969398,
				2130969700,
				2130969701,
				2130969702,
		};
		// Ten values. It ends with 2130969100, which attrsU also holds.
		attrsF2 = new int[]{
				16843191,
				16843192,
				16843193,
				16843194,
				2130969078,
				2130969087,
				2130969088,
				2130969095,
				2130969096,
				2130969100,
		};
		// Holds the same two values as attrsT2 but is a separate array. The two are unequal by
		// reference, and a write to one does not show in the other.
		attrsQ2 = new int[]{
				2130968707,
				2130969649,
		};
		attrsT2 = new int[]{
				2130968707,
				2130969649,
		};
		// The pair 2130969430 and 2130969433 recurs in attrsH, attrsUpper, attrsX1, attrsY1 and
		// attrsY4.
		attrsWUpper2 = new int[]{
				2130969430,
				2130969433,
		};
		// Shares its last two values, 16844159 and 2130969192, with attrsD3, so the two arrays
		// differ only in their first entry.
		attrsZ2 = new int[]{
				16843958,
				16844159,
				2130969192,
		};
		attrsD3 = new int[]{
				16842804,
				16844159,
				2130969192,
		};
		attrsH3 = new int[]{
				2130969286,
		};
		attrsJ3 = new int[]{
				2130969241,
		};
		attrsL3 = new int[]{
				2130968670,
		};
		// Ten values running from 2130968836 to 2130968846 in order, with 2130968841 skipped.
		attrsN3 = new int[]{
				2130968836,
				2130968837,
				2130968838,
				2130968839,
				2130968840,
				2130968842,
				2130968843,
				2130968844,
				2130968845,
				2130968846,
		};
		// Eight values. Its first, 16843039, also appears in attrsUpper.
		attrsY3 = new int[]{
				16843039,
				2130968611,
				2130968626,
				2130968651,
				2130968654,
				2130968655,
				2130968915,
				2130969247,
		};
		// Twenty-six values forming the run 2130969516 to 2130969542, with only 2130969539
		// skipped. Valid positions are 0 to 25.
		attrsH3Upper = new int[]{
				2130969516,
				2130969517,
				2130969518,
				2130969519,
				2130969520,
				2130969521,
				2130969522,
				2130969523,
				2130969524,
				2130969525,
				2130969526,
				2130969527,
				2130969528,
				2130969529,
				2130969530,
				2130969531,
				2130969532,
				2130969533,
				2130969534,
				2130969535,
				2130969536,
				2130969537,
				2130969538,
				2130969540,
				2130969541,
				2130969542,
		};
		// Sixteen values. 16842906 also appears in attrsY4, and 16842901 and 16842904 appear in
		// attrsUpper.
		attrsI4 = new int[]{
				16842901,
				16842902,
				16842903,
				16842904,
				16842906,
				16842907,
				16843105,
				16843106,
				16843107,
				16843108,
				16843692,
				16844165,
				2130969001,
				2130969011,
				2130969548,
				2130969577,
		};
		// Single value, 2130969575, which falls between the entries 2130969574 and 2130969578 of
		// attrsUpper.
		attrsW4 = new int[]{
				2130969575,
		};
		// The longest array: its 63 entries give positions 0 to 62, the same span as the values
		// assigned to the int fields above. Its values come in consecutive runs, such as
		// 2130968683 to 2130968693 and 2130969313 to 2130969317.
		attrsY4 = new int[]{
				16842766,
				16842906,
				16843088,
				2130968683,
				2130968684,
				2130968685,
				2130968686,
				2130968687,
				2130968688,
				2130968689,
				2130968690,
				2130968691,
				2130968692,
				2130968693,
				2130968847,
				2130968848,
				2130968849,
				2130968850,
				2130968851,
				2130968852,
				2130968919,
				2130968920,
				2130968921,
				2130968922,
				2130968923,
				2130968924,
				2130968929,
				2130968930,
				2130968931,
				2130968932,
				2130968933,
				2130968934,
				2130968935,
				2130968939,
				2130969024,
				2130969025,
				2130969026,
				2130969027,
				2130969033,
				2130969034,
				2130969035,
				2130969036,
				2130969313,
				2130969314,
				2130969315,
				2130969316,
				2130969317,
				2130969348,
				2130969349,
				2130969350,
				2130969360,
				2130969361,
				2130969362,
				2130969430,
				2130969433,
				2130969485,
				2130969486,
				2130969487,
				2130969488,
				2130969489,
				2130969508,
				2130969509,
				2130969510,
		};
		// Last assignment in the block; class initialization completes once it and the block
		// finish. Its first value, 16842804, matches the first entry of attrsUpper and of attrsD3.
		attrsI5 = new int[]{
				16842804,
				2130968925,
				2130968926,
		};
	}
}
