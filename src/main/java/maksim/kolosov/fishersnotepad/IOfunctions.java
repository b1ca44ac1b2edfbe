/*
 * Static helpers that wrap java.io for text files, folders and pictures: reading and writing text
 * line by line, checking whether paths exist, creating, listing, sizing, renaming and deleting
 * folders recursively, and copying files, folder trees and images. Each text helper opens its own
 * reader or writer and closes it in a finally block, so no stream stays open after a call and
 * calls share no state. The reading, writing and checking helpers catch IOException and fall back
 * to an empty array, an empty string, false or zero. Only the stream, channel and InputStream copy
 * helpers pass IOException on to the caller. The recursive walks list a folder with listFiles and
 * call themselves again for each subfolder.
 */
package maksim.kolosov.fishersnotepad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import maksim.kolosov.fishersnotepad.utils.MathUtil;

public class IOfunctions                  //набор функций для работы с файлами и каталогами в файловой системе
{
   /**
    * Reads the file in two passes. The first pass counts the lines so the array can be made
    * exactly that size, and the second pass fills it. If the file is missing or cannot be opened,
    * the IOException is caught and the empty array is returned; an empty file also gives an empty
    * array. For a three-line file, Stroki becomes 3 and slots 0 to 2 get the lines in order,
    * without their line terminators.
    */
   public static String[] ReadMassivFromFile(String FullPath)  //чтение массива строк из файла
  {
      // The result starts as an empty array rather than null, so callers can loop over it even
      // when the read failed.
      String[] RezultMassiv={};
      try {
          //Получение размера массива в файле
          BufferedReader r1=new BufferedReader(new FileReader(FullPath));
          int Stroki=0;
          try {
          while (r1.readLine()!=null)
          {
              Stroki++;
          }
          } finally {
          r1.close();
          }

          if(Stroki>0)                       //если в файле данные, то можем их получить
          {
            // The second pass needs a new reader, because the first one has already reached the
            // end and BufferedReader cannot rewind.
            RezultMassiv=new String[Stroki];

            //Читаем всё из файла в массив
            BufferedReader r2=new BufferedReader(new FileReader(FullPath));
            try {
            // The loop bound is the count from the first pass. If the file grew in between, the
            // extra lines are left out; if it shrank, readLine gives null for the slots it can no
            // longer fill.
            for(int i=0;i<Stroki;i++)
             {
                 RezultMassiv[i]=r2.readLine();
             }
            } finally {
              r2.close();
            }
          }
      }
      catch(IOException e){}

      return RezultMassiv;
  }
   /**
    * Uses the same two-pass read as ReadMassivFromFile, tried up to 100 times with no pause in
    * between until one attempt finishes without IOException. The caller gets no sign if all 100
    * attempts fail.
    */
   public static String[] TryReadMassivFromFileHundredTimesStringM(String FullPath)  //чтение массива строк из файла 100 попыток
  {
      String[] RezultMassiv={};

      for(int x=0;x<100;x++)
      {
          try {
              //Получение размера массива в файле
              BufferedReader r1=new BufferedReader(new FileReader(FullPath));
              int Stroki=0;
              try {
              while (r1.readLine()!=null)
              {
                  Stroki++;
              }
              } finally {
              r1.close();
              }

              if(Stroki>0)                       //если в файле данные, то можем их получить
              {
                  RezultMassiv=new String[Stroki];

                  //Читаем всё из файла в массив
                  BufferedReader r2=new BufferedReader(new FileReader(FullPath));
                  try {
                  for(int i=0;i<Stroki;i++)
                  {
                      RezultMassiv[i]=r2.readLine();
                  }
                  } finally {
                  r2.close();
                  }
              }
              // Reached only when both passes finished. An exception skips this line, and the loop
              // tries again.
              break;
          }
          catch(IOException e){}
      }

      return RezultMassiv;
  }
   /**
    * Returns only the first line of the file. It returns "" when the file cannot be opened, but
    * null for an existing empty file, because readLine gives null at the end of the stream.
    */
   public static String ReadStringFromFile(String FullPath)  //чтение строки из файла
 {
      String Rezult="";

      try {
          //Читаем из файла
          BufferedReader r=new BufferedReader(new FileReader(FullPath));
          try {
               Rezult=r.readLine();
          } finally {
          r.close();
          }
      }
      catch(IOException e){}

      return Rezult;
  }
   public static String TryReadStringFromFileHundredTimesString(String FullPath)  //чтение строки из файла (100 попыток)
 {
      String Rezult="";

      // Each attempt opens a new reader. The break below ends the loop on the first read without
      // an exception, so a file that is briefly locked or missing gets up to 100 chances.
      for(int x=0;x<100;x++)
      {
          try {
              //Читаем из файла
              BufferedReader r=new BufferedReader(new FileReader(FullPath));
              try {
              Rezult=r.readLine();
              } finally {
              r.close();
              }
              break;
          }
          catch(IOException e){}
      }

      return Rezult;
  }
   /**
    * Replaces the file with one element per line, each followed by "\n", so the file always ends
    * with a newline. A null element is written as the text "null" by string concatenation. An
    * empty array returns before the writer is created, so the file keeps its old contents and is
    * not cut to zero. Write errors are ignored.
    */
   public static void WriteMassivToFile(String[] MassivStrok, String FullPath)   //запись массива строк в файл с полной заменой
   {
       int Stroki = MassivStrok.length;
       if(Stroki>0) {
           try {
               FileWriter WriteToFile = new FileWriter(FullPath, false);
               try {
               for (int i = 0; i < Stroki; i++) {
                   WriteToFile.write(MassivStrok[i] + "\n");
               }
               } finally {
               WriteToFile.close();
               }
           } catch (IOException e) {}
       }
   }
   /**
    * Works like the two-argument overload. Here too an empty array leaves the file untouched,
    * whether Append is true or false.
    */
   public static void WriteMassivToFile(String[] MassivStrok, String FullPath, Boolean Append)   //запись массива строк в файл
  {
      int Stroki = MassivStrok.length;
      if(Stroki>0) {
          try {
              // With Append true the lines go to the end of the file; false replaces the whole file.
              FileWriter WriteToFile = new FileWriter(FullPath, Append);
              try {
              for (int i = 0; i < Stroki; i++) {
                  WriteToFile.write(MassivStrok[i] + "\n");
              }
              } finally {
              WriteToFile.close();
              }
          } catch (IOException e) {}
      }
  }
   /**
    * Overwrites the file like WriteMassivToFile, but retries up to 100 times when opening or
    * writing throws IOException. A failed attempt that has already opened the file may have cut it
    * short before the next try.
    */
   public static void TryWriteMassivToFileHundredTimes(String[] MassivStrok, String FullPath)   //запись массива строк в файл с попытками (100)
   {
       int Stroki = MassivStrok.length;
       if(Stroki>0) {

           for(int x=0;x<100;x++)
           {
               try {
                   //Запись массива
                   FileWriter WriteToFile = new FileWriter(FullPath,false);
                   try {
                   for (int i = 0; i < Stroki; i++) {
                       WriteToFile.write(MassivStrok[i] + "\n");
                   }
                   } finally {
                   WriteToFile.close();
                   }
                   // Stops retrying after the first attempt in which every line was written and
                   // the writer closed without an exception.
                   break;
               } catch (IOException e) {}
           }
       }
   }
   /**
    * Retrying version of the three-argument writer. Each new attempt in append mode appends again,
    * so an attempt that failed partway can leave some lines written twice.
    */
   public static void TryWriteMassivToFileHundredTimes(String[] MassivStrok, String FullPath, Boolean Append)   //запись массива строк в файл с попытками (100)
   {
       int Stroki = MassivStrok.length;
       if(Stroki>0) {

           for(int x=0;x<100;x++)
           {
               try {
                   //Запись массива
                   FileWriter WriteToFile = new FileWriter(FullPath,Append);
                   try {
                   for (int i = 0; i < Stroki; i++) {
                       WriteToFile.write(MassivStrok[i] + "\n");
                   }
                   } finally {
                   WriteToFile.close();
                   }
                   break;
               } catch (IOException e) {}
           }
       }
   }
   /**
    * Replaces the file with TextString followed by "\n", so ReadStringFromFile reads TextString
    * back. This writer has no early return, so even "" writes a single newline.
    */
   public static void WriteStringToFile(String TextString, String FullPath)   //запись в файл строки
   {
       try {
           FileWriter WriteToFile=new FileWriter(FullPath,false);
           try {
           WriteToFile.write(TextString + "\n");
           } finally {
           WriteToFile.close();
           }
       }
       catch (IOException e) {}
   }
   /**
    * Adds one line to the file or replaces it, depending on Append. Errors are ignored, so the
    * caller cannot tell whether the write happened.
    */
   public static void WriteStringToFile(String TextString, String FullPath, Boolean Append)   //запись в файл строки
   {
       try {
           // With Append true the line goes after the existing text; false replaces the file.
           FileWriter WriteToFile=new FileWriter(FullPath, Append);
           try {
           WriteToFile.write(TextString + "\n");
           } finally {
           WriteToFile.close();
           }
       }
       catch (IOException e) {}
   }
   /**
    * Retries the single-line overwrite up to 100 times with no pause, leaving the loop after the
    * first write and close that do not throw.
    */
   public static void TryWriteStringToFileHundredTimes(String TextString, String FullPath)   //запись в файл строки с попытками (100)
   {
       for(int x=0;x<100;x++) {
           try {
               FileWriter WriteToFile = new FileWriter(FullPath, false);
               try {
               WriteToFile.write(TextString + "\n");
               } finally {
               WriteToFile.close();
               }
               break;
           } catch (IOException e) {}
       }
   }
   /**
    * Retrying single-line writer with a choice of mode. In append mode, a failed attempt followed
    * by a successful one may leave the line written twice.
    */
   public static void TryWriteStringToFileHundredTimes(String TextString, String FullPath, Boolean Append)   //запись в файл строки с попытками (100)
   {
       for(int x=0;x<100;x++) {
           try {
               // With Append false the file is replaced.
               FileWriter WriteToFile = new FileWriter(FullPath, Append);
               try {
               WriteToFile.write(TextString + "\n");
               } finally {
               WriteToFile.close();
               }
               break;
           } catch (IOException e) {}
       }
   }
      //--------------------------------------------------------------------------------------------------------

    public static String PathCombine(String Path1, String Path2)    //объединение двух путей в один
    {
        // File joins the two parts with the platform separator, so ("/data/notes", "a.txt") gives
        // "/data/notes/a.txt". The disk is not checked.
        File file = new File(Path1, Path2);
        return file.getPath();
    }
    public static Boolean FolderExists(String PathA, String PathB)   //проверка на существование папки
    {
        // True only when the path exists and is a directory. A regular file with that name gives
        // false.
        File file = new File(PathA,PathB);
        Boolean StatusFile=false;
        if (file.exists())
        {
          if (file.isDirectory())
          {
              StatusFile=true;
          }
        }
        return  StatusFile;
    }
    public static Boolean FolderExists(String CompletePath)   //проверка на существование папки
    {
        // Same check for a path given in one piece.
        File file = new File(CompletePath);
        Boolean StatusFile=false;
        if (file.exists())
        {
            if (file.isDirectory())
            {
                StatusFile=true;
            }
        }
        return  StatusFile;
    }
    public static Boolean FileExists(String PathA, String PathB)    //проверка на существование файла
  {
      // True only for a regular file. A directory at that path gives false.
      File file = new File(PathA,PathB);
      Boolean StatusFile=false;
      if (file.exists())
      {
          if (file.isFile())
          {
              StatusFile=true;
          }
      }
      return  StatusFile;
  }
    public static Boolean FileExists(String CompletePath)    //проверка на существование файла
    {
        File file = new File(CompletePath);
        Boolean StatusFile=false;
        if (file.exists())
        {
            if (file.isFile())
            {
                StatusFile=true;
            }
        }
        return  StatusFile;
    }
    public static String CreateFolderIfNotExistsString(String PathA, String PathB)  //имя директории в виде строки
  {
      // mkdir creates only the last element of the path. If the parent folder is missing, or a
      // file already has that name, nothing is created, yet the path is still returned. The
      // returned string alone does not prove the folder exists.
      File file = new File(PathA,PathB);
      if(!file.exists())
      {
          file.mkdir();
      }
      return file.getPath();
  }
    public static String CreateFolderIfNotExistsString(String PathC)  //имя директории в виде строки
   {
       // Single-path form with the same one-level mkdir behaviour. The return value is only the
       // path string.
       File file = new File(PathC);
       if(!file.exists())
       {
           file.mkdir();
       }
       return file.getPath();
   }
    public static Boolean FolderNameIsAccepted(String PathA, String PathB)   //проверка, можно ли создать папку с именем PathA в папке PathB
   {
       // The argument order is reversed from the other two-argument helpers: PathA is the new
       // folder name and PathB is its parent. The name is tested by really creating the folder and
       // deleting it again if that worked. A folder that already exists makes mkdir return false,
       // so a name that is taken also counts as not accepted.
       Boolean Rezult=false;
       File testForExists = new File(PathB,PathA);
       Rezult = testForExists.mkdir();
       if(Rezult)
       {
           testForExists.delete();
       }
       // An empty name is rejected here, whatever the mkdir probe returned.
       if(PathA.length()==0)
       {
           Rezult=false;
       }
       return Rezult;
   }
   //--------------------------------------------------------------------------------------------------------
  public static Boolean DeleteEmptyFolderIfExists(String PathA, String PathB)  //удаление папки только если она пуста
 {
      // File.delete removes a directory only when it is empty, so a folder with contents stays and
      // false is returned. A plain file at that path is removed as well, because delete also works
      // on files.
      Boolean StatusOfDelete=false;
      File FolderDelete = new File(PathA,PathB);
      if (FolderDelete.exists())
      {
          StatusOfDelete=FolderDelete.delete();
      }

      return StatusOfDelete;
  }
    public static Boolean DeleteEmptyFolderIfExists(String CompletePath)  //удаление папки только если она пуста
    {
        // Single-path form. The result is false both when the path is missing and when the folder
        // still has contents.
        Boolean StatusOfDelete=false;
        File FolderDelete = new File(CompletePath);
        if (FolderDelete.exists())
        {
            StatusOfDelete=FolderDelete.delete();
        }

        return StatusOfDelete;
    }
  public static void DeleteFolderIfExists(String CompletePath)     //удаление экземпляра папки со всем её содержимым (рекурсия)
  {
      // Deletes depth first: each subfolder is emptied by a recursive call before this folder's
      // own delete, because File.delete fails on a folder that is not empty. The results of the
      // single deletes are not checked, so a file that cannot be removed keeps its parent folders
      // without any sign to the caller.
      File FolderToDelete = new File(CompletePath);
      if (FolderToDelete.exists())
      {
          File[] list = FolderToDelete.listFiles();
          if (list.length>0)
          {
              for(int i=0;i<list.length;i++)
              {
                  File tempFile=list[i];
                  if (tempFile.isDirectory())
                  {
                      String ContainerFolder=tempFile.getPath();
                      DeleteFolderIfExists(ContainerFolder);
                  }
                  else
                  {
                      tempFile.delete();
                  }
              }
          }
          // Runs after all children were handled. For a tree a/b/c.txt, c.txt goes first, then b,
          // then a.
          FolderToDelete.delete();
      }
  }

  public static void DeleteAllFoldersInsideFolder(String CompletePath)    //удаление всех папок в директории
  {
      // Removes every direct subfolder with all its contents, but regular files lying directly in
      // CompletePath stay. Folder names from ListOfFoldersInFolder are joined back to full paths
      // with PathCombine.
      if(FolderExists(CompletePath))
      {
          String[] ListOfFoldersIn = IOfunctions.ListOfFoldersInFolder(CompletePath);
          int Foldering = ListOfFoldersIn.length;
          if (Foldering>0)
          {
              for(int i=0;i<Foldering;i++)
              {
                  String TempFolder=PathCombine(CompletePath,ListOfFoldersIn[i]);
                  DeleteFolderIfExists(TempFolder);
              }
          }
      }
  }
  public static void DeleteAllFilesInsideFolder (String CompletePath)   //удаление всех файлов в директории
  {
      // Removes only the regular files directly inside CompletePath. Subfolders and everything in
      // them are left alone.
      if(FolderExists(CompletePath))
      {
          String[] ListOfFilesIn = IOfunctions.ListOfFilesInFolder(CompletePath);
          int Filess = ListOfFilesIn.length;
          if (Filess>0)
          {
              for(int i=0;i<Filess;i++)
              {
                  String TempFile=PathCombine(CompletePath,ListOfFilesIn[i]);
                  DeleteFileIfExists(TempFile);
              }
          }
      }
  }

  public static void RenameFolder(String AbsolutePath, String NewAbsolutePath)      //переименование папки
  {
      File TempFolder= new File(AbsolutePath);
      File NewTempFolder= new File(NewAbsolutePath);
      // The boolean result of renameTo is dropped, so a failed rename leaves the folder where it
      // was and the caller is not told.
      TempFolder.renameTo(NewTempFolder);
  }
  public static void RenameFile(String AbsolutePath, String NewAbsolutePath)      //переименование файла
{
    File TempFile= new File(AbsolutePath);
    File NewTempFile= new File(NewAbsolutePath);
    // Same as RenameFolder: a failed renameTo is not reported.
    TempFile.renameTo(NewTempFile);
}

    //--------------------------------------------------------------------------------------------------------

  public static Boolean DeleteFileIfExists(String PathA,String PathB)   //удаление файла   Path = Directory + filename.extension (полный путь к файлу)
  {
      // Deletes only regular files. A missing path or a directory returns false and nothing is
      // touched.
      File TempFile = new File(PathA,PathB);
      if(TempFile.exists() && TempFile.isFile())
      {
          return  TempFile.delete();
      }
      else
      {return  false;}
  }
    public static Boolean DeleteFileIfExists(String CompletePath)    //удаление файла    Path = full path
    {
        // Full-path form with the same rule: only a regular file is removed.
        File TempFile = new File(CompletePath);
        if(TempFile.exists() && TempFile.isFile())
        {
            return  TempFile.delete();
        }
        else
        {return  false;}
    }
  public static int NumberOfFoldersInFolder(String CompletePath)         //число директорий в папке
  {
      // Counts only direct subfolders, not files and not deeper levels. A missing path gives 0.
      int Foldering=0;
      File FolderToList = new File(CompletePath);
      if (FolderToList.exists())
      {
          File list[] = FolderToList.listFiles();
          if (list.length > 0)
          {
              for (int i = 0; i < list.length; i++)
              {
                  File tempFile = list[i];
                  if (tempFile.isDirectory())
                  {
                      Foldering++;
                  }
              }
          }
      }
      // Both branches give the same value, because the count starts at 0 and only goes up.
      if (Foldering>0)
      {
          return  Foldering;
      }
      else
      {
          return 0;
      }
  }
  public static String[] ListOfFoldersInFolder(String CompletePath)   //список папок в папке
  {
      // Collects names only, not paths, one per direct subfolder, in the order listFiles returns
      // them, which is not guaranteed. Each name is appended with
      // MassivesFunctions.AddItemToEndOfMassiv, so a folder without subfolders gives {}.
      String[] ListOfFolders={};
      File FolderToList= new File(CompletePath);
      File[] list = FolderToList.listFiles();
      if(list.length>0)
      {
          for(File tempFile : list)
          {
              if (tempFile.isDirectory())
              {
                  String FolderName = tempFile.getName();
                  ListOfFolders= MassivesFunctions.AddItemToEndOfMassiv(ListOfFolders, FolderName);
              }
          }
      }
    return ListOfFolders;
  }
    public static String[] ListOfFoldersPathsInFolder(String CompletePath)   //список путей папок в папке
    {
        // Collects full paths through getPath, for example "/x/photos" instead of "photos", so the
        // results can go straight to DeleteFolderIfExists or FolderSize without PathCombine.
        String[] ListOfFolders={};
        File FolderToList= new File(CompletePath);
        File[] list = FolderToList.listFiles();
        if(list.length>0)
        {
            for(File tempFile : list)
            {
                if (tempFile.isDirectory())
                {
                    String FolderPath = tempFile.getPath();
                    ListOfFolders= MassivesFunctions.AddItemToEndOfMassiv(ListOfFolders, FolderPath);
                }
            }
        }
        return ListOfFolders;
    }
  public static int NumberOfFilesInFolder (String CompletePath)          //число файлов в папке
  {
      // Counts regular files directly in the folder. Subfolders are not counted and not searched.
      int Filess=0;
      File FilesToList = new File(CompletePath);
      File list[] = FilesToList.listFiles();

      if (list.length > 0)
      {
          for (int i = 0; i < list.length; i++)
          {
              File tempFile = list[i];
              if (tempFile.isFile())
              {
                  Filess++;
              }
          }
      }

      if (Filess>0)
      {
          return  Filess;
      }
      else
      {return  0;}
  }
  public static String[] ListOfFilesInFolder(String CompletePath)     //список файлов в папке Filenames
  {
      // Returns bare file names. Callers join them to the folder with PathCombine, as
      // DeleteAllFilesInsideFolder does.
      String[] ListOfFiles={};
      File FilesToList= new File(CompletePath);
      File[] list = FilesToList.listFiles();
      if(list.length>0)
      {
          for(File tempFile : list)
          {
              if (tempFile.isFile())
              {
                  String FileName = tempFile.getName();
                  ListOfFiles= MassivesFunctions.AddItemToEndOfMassiv(ListOfFiles, FileName);
              }
          }
      }
    return ListOfFiles;
  }
    public static String[] ListOfFilesPathsInFolder(String CompletePath)     //список файлов в папке FilePaths
    {
        // Returns full file paths instead of names, in the order listFiles gives.
        String[] ListOfFiles={};
        File FilesToList= new File(CompletePath);
        File[] list = FilesToList.listFiles();
        if(list.length>0)
        {
            for(File tempFile : list)
            {
                if (tempFile.isFile())
                {
                    String FilePath = tempFile.getPath();
                    ListOfFiles= MassivesFunctions.AddItemToEndOfMassiv(ListOfFiles, FilePath);
                }
            }
        }
        return ListOfFiles;
    }
  //--------------------------------------------------------------------------------------------------------
  public static  long FileSize(String CompletePath)            //размер файла в виде лонга
  {
      // Gives 0 for a missing path or a directory, which looks the same as an empty file.
      long RezultSize=0;
      File MyFile= new File(CompletePath);
      if (FileExists(CompletePath) && MyFile.isFile())
      {
          RezultSize=MyFile.length();
      }
      return  RezultSize;
  }
    public static String FileSizeShortString(String CompletePath)     //на выходе сокращение до к.м.г
   {
       // The thresholds are powers of 1024: 1024, 1048576 = 1024², 1073741824 = 1024³. For
       // example, 1536 bytes is not below 1024 but is below 1048576, so sizy becomes 1536/1024 =
       // 1.5, goes through MathUtil.roundFloat with 1, and gets the suffix "k". Sizes below 1024
       // print the raw count, such as "800b". A missing file gives "". No space goes before the
       // suffix, unlike in FolderSizeString.
       String SizeString="";
       File file = new File(CompletePath);
       if (FileExists(CompletePath) && file.isFile())
       {
          long RezultSize=file.length();
           // The size is turned into a float before dividing so the fraction is kept. Long
           // division would turn 1536/1024 into 1.
           float sizy=(float) RezultSize;
          if(RezultSize<1024)
          {
              SizeString=RezultSize+"b";
          }
           else if(RezultSize<1048576)
          {
              sizy=sizy/1024;
              SizeString=MathUtil.roundFloat(sizy, 1)+"k";
          }
           else if(RezultSize<1073741824)
          {
              sizy=sizy/1048576;
              SizeString=MathUtil.roundFloat(sizy, 1)+"M";
          }
           else
          {
              sizy=sizy/1073741824;
              SizeString=MathUtil.roundFloat(sizy, 1)+"G";
          }
       }
       return SizeString;
   }
        //рекурсия
    public static  long FolderSize(String CompletePath)      //размер папки в байтах
    {
        // Adds up the lengths of regular files at every depth. A folder adds only what the
        // recursion finds inside it. For a folder with a 100-byte file and a subfolder holding a
        // 200-byte file, the result is 300. A missing path gives 0.
        long Rezult=0;
        File file = new File(CompletePath);      //проверка и открытие
        if (file.exists())
        {
            File[] list = file.listFiles(); //считывание всех файлов в массив
            if (list.length>0)
            {
                for(int i=0;i<list.length;i++)
                {
                    File tempFile=list[i];
                    if (tempFile.isFile())
                    {
                        Rezult+=tempFile.length();
                    }
                    else if (tempFile.isDirectory())
                    {
                        String ContainerFolder=tempFile.getPath();
                        Rezult+= FolderSize(ContainerFolder);
                    }
                }
            }
        }
        return Rezult;
    }
    public static String FolderSizeString(String CompletePath)     //на выходе сокращение до к.м.г
   {
       // Walks the whole tree through FolderSize, then formats the result with " b", " kb", " Mb"
       // or " Gb". For example, 3145728 bytes is 3 × 1048576, so it becomes 3.0 before rounding
       // and takes the " Mb" suffix.
       long RezultSize=FolderSize(CompletePath);
       String SizeString="";
       if(RezultSize<1024)
       {
           SizeString=RezultSize+" b";
       }
       else if(RezultSize<1048576)
       {
           // The cast applies to RezultSize before the division, so the division is done in float
           // and the fraction is kept.
           float sizy=(float) RezultSize/1024;
           SizeString=MathUtil.roundFloat(sizy, 1)+" kb";
       }
       else if(RezultSize<1073741824)
       {
           float sizy=(float) RezultSize/1048576;
           SizeString=MathUtil.roundFloat(sizy, 1)+" Mb";
       }
       else
       {
           float sizy=(float) RezultSize/1073741824;
           SizeString=MathUtil.roundFloat(sizy, 1)+" Gb";
       }
       return SizeString;
   }
  public static String FolderSizeString(long CurrentFolderSize)
  {
      // Formats a size that was already computed, so a caller holding a FolderSize result does not
      // walk the tree a second time. The thresholds and suffixes match the path overload; 512
      // gives "512 b".
      String SizeString="";
      if(CurrentFolderSize<1024)
      {
          SizeString=CurrentFolderSize+" b";
      }
      else if(CurrentFolderSize<1048576)
      {
          float sizy=(float) CurrentFolderSize/1024;
          SizeString=MathUtil.roundFloat(sizy, 1)+" kb";
      }
      else if(CurrentFolderSize<1073741824)
      {
          float sizy=(float) CurrentFolderSize/1048576;
          SizeString=MathUtil.roundFloat(sizy, 1)+" Mb";
      }
      else
      {
          float sizy=(float) CurrentFolderSize/1073741824;
          SizeString=MathUtil.roundFloat(sizy, 1)+" Gb";
      }
      return SizeString;
  }
  public static String GetParentDirectoryPath(String CompletePath)    //определение родительской папки (на выходе строка-путь)
  {
      // Works on the path string only, without checking the disk: "/a/b/c.txt" gives "/a/b". The
      // path needs a parent part, because for a bare name such as "notes.txt" getParentFile
      // returns null.
      File Folder=new File(CompletePath);
      File ParentFolder=Folder.getParentFile();
      return ParentFolder.getPath();
  }
   //--------------------------------------------------------------------------------------------------------
    //копирование файлов
    public static void CopyFileUsingStream(String InputPath, String OutputPath) throws IOException
    {
        // Copies byte for byte and creates or overwrites OutputPath. Errors while opening, reading
        // or writing go to the caller as IOException. Both streams are closed in finally, input
        // first.
        File FileInput=new File(InputPath);
        File FileOutput=new File(OutputPath);
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(FileInput);
            os = new FileOutputStream(FileOutput);
            byte[] buffer = new byte[1024];
            int length;
            // read gives -1 at the end of the stream, which ends the loop. The last chunk may be
            // shorter than 1024 bytes, so only length bytes are written.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }
    public static void CopyFileUsingStream(InputStream input, String OutputPath) throws IOException
    {
        // Takes ownership of input: it is closed in finally even when the copy fails, so the
        // caller must not use it afterwards.
        File FileOutput=new File(OutputPath);
        OutputStream os = null;
        try {
            os = new FileOutputStream(FileOutput);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            input.close();
            if (os != null) {
                os.close();
            }
        }
    }
    public static void CopyFileUsingChannel(String StringInputPath, String StringOutputPath) throws IOException{
    File sourceFile=new File(StringInputPath);
    File destFile=new File(StringOutputPath);
    // A missing source returns at once, before the destination is opened, so no empty output file
    // is created.
    if(!sourceFile.exists()) {
        return;
    }
        FileChannel source = null;
        FileChannel destination = null;
        try {
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            // Copies the source's size from the start of the destination channel in one
            // transferFrom call. The destination was opened fresh, so its old contents were
            // removed first.
            destination.transferFrom(source, 0, source.size());
        }
        } finally {
        if (source != null) {
            source.close();
        }
        if (destination != null) {
            destination.close();
        }
        }

    }
    public static void CopyPicture(String OnePath, String TwoPath)
    {
        // Decodes the picture and encodes it again instead of copying bytes. The copy is therefore
        // always JPEG, whatever the source format, and any transparency is lost because JPEG has
        // none. Errors while writing are ignored.
        File file=new File(OnePath);
        // decodeFile gives null for a file it cannot decode, and then no copy is written.
        Bitmap im= BitmapFactory.decodeFile(OnePath);  //декодируем изображение из пути к файлу
        if(im==null) return;
        int TestWidth=im.getWidth();
        int TestHeight=im.getHeight();
        // Scaling to the image's own width and height gives a bitmap of the same size.
        Bitmap bitmap = Bitmap.createScaledBitmap(im, TestWidth, TestHeight, true);

        File ImageFile = new File(TwoPath); //где-то на телефоне
        FileOutputStream out=null;
        try{
            out=new FileOutputStream(ImageFile);
            // Quality 100 is the highest JPEG setting, but the output is still re-encoded and not
            // byte-identical to the source.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        catch(Exception e){}
        finally {
            try{
                if(out!=null){out.close();}
            }
            catch(Exception e){}
        }
    }
    public static void CopyPicture(InputStream input, String OutputPath) throws IOException
    {
        // Copies the stream byte for byte into OutputPath, like CopyFileUsingStream(InputStream,
        // String). Nothing is decoded, so the format stays the same, and input is closed in
        // finally.
        File FileOutput=new File(OutputPath);
        OutputStream os = null;
        try {
            os = new FileOutputStream(FileOutput);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            input.close();
            if (os != null) {
                os.close();
            }
        }
    }
    public static void CopyFolder(String InputFolderPath, String OutputFolderPath) //копирование папки в папку по пути - рекурсия
    {
        // Copies a folder tree: it creates OutputFolderPath, copies each direct file under the
        // same name, and calls itself again for each subfolder with the matching output path.
        // CreateFolderIfNotExistsString makes only one level, so the output parent must already
        // exist. The recursion creates each level before filling it.
        CreateFolderIfNotExistsString(OutputFolderPath);

        File FolderInput=new File(InputFolderPath);
        File[] list = FolderInput.listFiles();
        if(list.length>0) {
            for (int i = 0; i < list.length; i++) {
                File tempFile = list[i];

                if (tempFile.isFile()) {
                    String TempInputFile=tempFile.getPath();
                    String TempOutputFile=PathCombine(OutputFolderPath,tempFile.getName());
                    try {
                        // Each file's exception is caught here, so one file that cannot be read
                        // does not stop the rest of the copy.
                        CopyFileUsingStream(TempInputFile,TempOutputFile);
                    }
                    catch(Exception e) {}
                }
                else if (tempFile.isDirectory())
                {
                    String TempInputFolder=tempFile.getPath();
                    String TempOutputFolder=PathCombine(OutputFolderPath,tempFile.getName());
                    CopyFolder(TempInputFolder,TempOutputFolder);
                }

            }
        }
    }
    //--------------------------------------------------------------------------------------------------------

}
